/*
 * Declares a package-private interface with no members at all.
 */
package com.cylania.video.player1.activities;

interface EmptyMarker {
}
