/*
 * Holds fixed tables of integer ids, filled once in the static initializer and read through public
 * static fields. No method computes or changes them. Most tables are runs of consecutive numbers,
 * so a position maps to an id by a fixed offset.
 */
package com.games.JewelsNinja.core;

public class ResourceIds {
   private static final int[] scratchBuffer = new int[60];
   public static final int[][] scratchRows;
   public static final int[] titleImageIds;
   public static final int[] digitImageIds;
   public static final int[] gemImageIdsA;
   public static final int[] gemImageIdsB;
   public static final int[] gemImageIdsC;
   public static final int[] gemImageIdsD;
   public static final int[] gemImageIdsE;
   public static final int[][] frameIdsA;
   public static final int[][] frameIdsB;
   public static final int[] effectIdsA;
   public static final int[] effectIdsB;
   public static final int[] effectIdsC;
   public static final int[] effectIdsD;
   public static final int[] soundIdsA;
   public static final int[] soundIdsB;
   public static final int[] soundIdsC;
   public static final int[] soundIdsD;

   public ResourceIds() {
      super();
   }

   static {
      // All six rows are the same 60-int array, so a write through scratchRows[0][i] also shows at
      // scratchRows[5][i].
      scratchRows = new int[][]{scratchBuffer, scratchBuffer, scratchBuffer, scratchBuffer, scratchBuffer, scratchBuffer};
      // Seventeen entries: 138 through 153 run in order and the last is 155, so only the first
      // sixteen follow id = 138 + index.
      titleImageIds = new int[]{138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150, 151, 152, 153, 155};
      // Ten entries, so index d gives 359 + d; for example 7 gives 366.
      digitImageIds = new int[]{359, 360, 361, 362, 363, 364, 365, 366, 367, 368};
      // The gem tables have eleven ids each. A, C, D and E together cover 200 through 243 in
      // order, while B sits apart at 247 through 257.
      gemImageIdsA = new int[]{200, 201, 202, 203, 204, 205, 206, 207, 208, 209, 210};
      gemImageIdsB = new int[]{247, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257};
      gemImageIdsC = new int[]{211, 212, 213, 214, 215, 216, 217, 218, 219, 220, 221};
      gemImageIdsD = new int[]{222, 223, 224, 225, 226, 227, 228, 229, 230, 231, 232};
      gemImageIdsE = new int[]{233, 234, 235, 236, 237, 238, 239, 240, 241, 242, 243};
      // Row r below 7 holds 522 + 10r through 531 + 10r. Row 7 repeats row 6, so indexes 6 and 7
      // both give 582 through 591.
      frameIdsA = new int[][]{{522, 523, 524, 525, 526, 527, 528, 529, 530, 531}, {532, 533, 534, 535, 536, 537, 538, 539, 540, 541}, {542, 543, 544, 545, 546, 547, 548, 549, 550, 551}, {552, 553, 554, 555, 556, 557, 558, 559, 560, 561}, {562, 563, 564, 565, 566, 567, 568, 569, 570, 571}, {572, 573, 574, 575, 576, 577, 578, 579, 580, 581}, {582, 583, 584, 585, 586, 587, 588, 589, 590, 591}, {582, 583, 584, 585, 586, 587, 588, 589, 590, 591}};
      // Row r holds 65 + 10r through 74 + 10r; for example, row 2 starts at 85.
      frameIdsB = new int[][]{{65, 66, 67, 68, 69, 70, 71, 72, 73, 74}, {75, 76, 77, 78, 79, 80, 81, 82, 83, 84}, {85, 86, 87, 88, 89, 90, 91, 92, 93, 94}, {95, 96, 97, 98, 99, 100, 101, 102, 103, 104}, {105, 106, 107, 108, 109, 110, 111, 112, 113, 114}, {115, 116, 117, 118, 119, 120, 121, 122, 123, 124}, {125, 126, 127, 128, 129, 130, 131, 132, 133, 134}};
      // The four effect tables are one run of 44 ids split into elevens. Entry i of table k (A =
      // 0) is 473 + 11k + i, so effectIdsC[3] is 498.
      effectIdsA = new int[]{473, 474, 475, 476, 477, 478, 479, 480, 481, 482, 483};
      effectIdsB = new int[]{484, 485, 486, 487, 488, 489, 490, 491, 492, 493, 494};
      effectIdsC = new int[]{495, 496, 497, 498, 499, 500, 501, 502, 503, 504, 505};
      effectIdsD = new int[]{506, 507, 508, 509, 510, 511, 512, 513, 514, 515, 516};
      // These follow the same split from 369, so soundIdsD[0] is 369 + 33 = 402.
      soundIdsA = new int[]{369, 370, 371, 372, 373, 374, 375, 376, 377, 378, 379};
      soundIdsB = new int[]{380, 381, 382, 383, 384, 385, 386, 387, 388, 389, 390};
      soundIdsC = new int[]{391, 392, 393, 394, 395, 396, 397, 398, 399, 400, 401};
      soundIdsD = new int[]{402, 403, 404, 405, 406, 407, 408, 409, 410, 411, 412};
   }
}
