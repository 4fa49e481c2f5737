package com.games.JewelsNinja.board;

import com.rabbit.gbd.graphics.c_2;
import com.rabbit.gbd.graphics.d_2;
import com.rabbit.gbd.graphics.e_2;

/**
 * Draws a dark translucent layer with see-through holes cut in the shape of
 * one of the cell patterns below.  The pattern is stamped into an off-screen
 * buffer which is then copied onto the layer.
 */
public class OverlayRenderer {
   /** Off-screen buffer that holds the current mask. */
   private static c_2 buffer = null;

   /** Base alpha of the overlay layer. */
   private static float alpha = 0.6f;

   /** Layer index the overlay is rendered into. */
   private static int layer = 0;

   /**
    * Mask definitions.  Each shape is a small grid of 0/1 cells; a 1 means
    * "this square is cut out of the overlay".
    */
   private static int shapes[][][] = new int[][][]{
      {{1, 1, 1}, {0, 1, 0}},
      {{1, 1, 1, 1}, {0, 1, 0, 0}},
      {{1, 1, 1, 1}, {0, 0, 1, 0}, {0, 0, 1, 0}},
      {{1, 1, 1, 1, 1}, {0, 0, 1, 0, 0}},
      {{0, 1, 0}, {1, 1, 1}, {0, 1, 0}},
      {{1, 0}, {1, 1}, {1, 0}, {1, 1}},
      {{1, 1, 1}, {0, 0, 1}},
      {{0, 1}, {1, 1}, {0, 1}},
      {{0, 1}, {1, 1}, {0, 1}},
      {{0, 0, 1}, {1, 1, 1}, {1, 1, 1}}};

   /**
    * Sets the layer tint to white with the base alpha scaled by `strength`.
    */
   public static void drawOverlay(float strength) {
      // Full-white tint, so the strength factor only changes opacity; a strength of 0.5 gives
      // alpha 0.3.
      com.rabbit.gbd.c_2.f.a(layer, 1f, 1f, 1f, alpha * strength);
   }

   /**
    * Selects the layer to draw into; on first use creates the layer surface
    * and the off-screen buffer at screen size.  Then hides the layer, sets its
    * tint and fills the buffer with opaque black.
    */
   public static void beginLayer(int depth, int header) {
      layer = depth;
      if (buffer == null) {
         // Runs once, because the buffer is created right after and later calls skip this block.
         // The layer surface keeps the size and depth from the first call.
         com.rabbit.gbd.c_2.f.a(com.rabbit.gbd.c_2.b.e(), com.rabbit.gbd.c_2.b.f(), layer, header, 0, 0, e_2.RGBA8888);
         buffer = new c_2(com.rabbit.gbd.c_2.b.e(), com.rabbit.gbd.c_2.b.f(),
            e_2.RGBA8888);
      }
      // The layer stays hidden until drawShape is called with show set, so stale holes are never
      // visible.
      com.rabbit.gbd.c_2.f.a(layer, false);
      com.rabbit.gbd.c_2.f.a(layer, 1f, 1f, 1f, alpha);
      buffer.a(0f, 0f, 0f, 1f);
      buffer.a();
   }

   /**
    * Cuts the mask for `shapeId` into the off-screen buffer at the given
    * pixel position (offset by half a cell up and left), then copies the
    * buffer onto the layer.
    */
   public static void drawShape(int shapeId, int left, int top, boolean show) {
      try {
         // 28 is half of the 57px cell, so the caller passes cell centres and the mask lines up
         // with the cells' top-left corners.
         left -= 28;
         top -= 28;
         d_2 previous = c_2.i();

         // Refill the buffer with opaque black before cutting the new shape.
         c_2.a(d_2.None);
         buffer.a(0f, 0f, 0f, 1f);
         buffer.a();

         // The column count is taken from row 0, so every row of a shape must be the same length.
         // A shapeId outside 0..9 throws and is swallowed by the catch below.
         int rows = OverlayRenderer.shapes[shapeId].length;
         int cols = OverlayRenderer.shapes[shapeId][0].length;
         // Transparent fill colour for the cut-outs, so each stamped square becomes a hole through
         // the black.
         buffer.a(0f, 0f, 0f, 0f);

         // Clear a transparent 57px square for every "1" in the mask.
         for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
               if (OverlayRenderer.shapes[shapeId][r][c] == 1) {
                  buffer.a(c * 57 + left, r * 57 + top, 57, 57);
               }
            }
         }

         // Copies the whole buffer at the screen origin, which works because the buffer is
         // screen-sized.
         com.rabbit.gbd.c_2.f.a(layer, buffer, 0, 0);
         if (show) {
            com.rabbit.gbd.c_2.f.a(layer, true);
         }
         // Skipped if anything above throws, so the earlier blend mode then stays at None.
         c_2.a(previous);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Shows or hides the overlay layer.
    */
   public static void setLayerVisible(boolean visible) {
      com.rabbit.gbd.c_2.f.a(layer, visible);
   }


}
