/*
 * Holds fixed tutorial data as public static tables read directly by index. There are ten-entry
 * tables of coordinate pairs and segments, plus eleven board grids whose rows each have eight
 * entries. Nothing here computes a value, so any change must keep the per-tutorial tables aligned
 * by index.
 */
package com.games.JewelsNinja.core;

public class TutorialData {
   /**
    * Where each tutorial 0..9 draws its frame sprite, an {x, y} pair; x is 150 in every entry.
    */
   public static final int[][] framePositions = new int[][]{{150, 290}, {150, 540}, {150, 230}, {150, 240}, {150, 300}, {150, 280}, {150, 520}, {150, 260}, {150, 260}, {150, 240}};
   /**
    * Ten {a, b} pairs indexed the same way as framePositions; keep all three arrays at the same length
    * when adding a level.
    */
   public static final int[][] startCells = new int[][]{{6, 2}, {2, 2}, {5, 1}, {5, 2}, {4, 5}, {4, 4}, {1, 3}, {3, 4}, {3, 5}, {3, 3}};
   /**
    * Each entry is two {a, b} pairs, {a1, b1, a2, b2}, that differ by exactly one in a single
    * component. In {6, 3, 7, 3} only the first moves, from 6 to 7; in {5, 3, 5, 4} only the second
    * moves.
    */
   public static final int[][] pathSegments = new int[][]{{6, 3, 7, 3}, {2, 3, 3, 3}, {5, 3, 5, 4}, {5, 4, 6, 4}, {5, 6, 5, 7}, {7, 4, 7, 5}, {1, 5, 2, 5}, {4, 4, 4, 5}, {4, 5, 4, 6}, {3, 5, 4, 5}};
   /**
    * Each layout is an array of rows, and new int[8] is an all-zero row. Layouts 1 and 2 have nine
    * rows, with zeros padding most edge cells.
    */
   public static final int[][] boardLayout1 = new int[][]{new int[8], new int[8], {0, 0, 4, 2, 3, 5, 0, 0}, {0, 4, 2, 5, 2, 5, 2, 0}, {0, 3, 2, 1, 4, 1, 2, 0}, {0, 3, 3, 4, 4, 2, 3, 0}, {0, 2, 3, 2, 3, 4, 3, 0}, {0, 0, 1, 3, 2, 3, 0, 0}, new int[8]};
   public static final int[][] boardLayout2 = new int[][]{new int[8], {0, 0, 0, 0, 0, 0, 0, 0}, {0, 3, 4, 3, 4, 4, 2, 0}, new int[]{4, 4, 3, 4, 2, 1, 4, 5}, {0, 1, 2, 3, 1, 3, 5, 0}, {0, 4, 2, 3, 3, 4, 4, 0}, new int[]{3, 5, 3, 1, 5, 2, 2, 4}, {0, 4, 2, 5, 3, 2, 5, 0}, new int[8]};
   /**
    * Ten rows, one more than most layouts, with an all-zero first and last row.
    */
   public static final int[][] boardLayout3 = new int[][]{new int[8], {0, 0, 0, 3, 4, 0, 0, 0}, {0, 0, 2, 2, 5, 1, 0, 0}, {0, 4, 2, 3, 3, 4, 1, 0}, new int[]{1, 3, 5, 3, 3, 5, 2, 1}, new int[]{2, 5, 5, 4, 5, 5, 4, 4}, {0, 1, 1, 5, 1, 4, 1, 0}, {0, 0, 5, 5, 2, 5, 0, 0}, {0, 0, 0, 1, 2, 0, 0, 0}, new int[8]};
   /**
    * Also ten rows. Rows 2 and 3 keep their values in columns 3 to 7, while rows 6 and 7 keep
    * theirs in columns 0 to 4.
    */
   public static final int[][] boardLayout4 = new int[][]{new int[8], new int[8], {0, 0, 0, 2, 5, 3, 2, 3}, {0, 0, 0, 1, 5, 3, 5, 4}, new int[]{1, 4, 1, 2, 2, 4, 3, 4}, new int[]{1, 5, 1, 1, 2, 1, 1, 2}, {3, 1, 5, 5, 1, 0, 0, 0}, {1, 2, 1, 4, 4, 0, 0, 0}, {0, 0, 2, 5, 3, 2, 0, 0}, new int[8]};
   /**
    * Layouts 5, 6 and 9 use values up to 6; every layout other than 7 stays within 0 to 6.
    */
   public static final int[][] boardLayout5 = new int[][]{new int[8], {0, 0, 5, 6, 5, 3, 0, 0}, {0, 0, 2, 3, 6, 3, 0, 0}, new int[]{4, 3, 3, 5, 2, 2, 6, 1}, new int[]{5, 4, 6, 6, 3, 5, 3, 3}, new int[]{3, 1, 2, 4, 4, 6, 2, 3}, new int[]{6, 4, 3, 5, 4, 4, 3, 6}, {0, 0, 6, 2, 1, 3, 0, 0}, {0, 0, 5, 2, 3, 5, 0, 0}};
   /**
    * Row r from 1 to 5 has values only in columns 0 to r-1, and rows 6 to 8 shift that band right
    * one column per row, forming a staircase.
    */
   public static final int[][] boardLayout6 = new int[][]{new int[8], {3, 0, 0, 0, 0, 0, 0, 0}, {4, 6, 0, 0, 0, 0, 0, 0}, {6, 2, 4, 0, 0, 0, 0, 0}, {4, 2, 3, 6, 0, 0, 0, 0}, {5, 4, 5, 2, 2, 0, 0, 0}, {0, 1, 4, 3, 2, 6, 0, 0}, {0, 0, 3, 5, 4, 2, 4, 0}, {0, 0, 0, 1, 1, 5, 1, 2}};
   /**
    * The only layout without a leading all-zero row, and the only one holding 9 and 10.
    */
   public static final int[][] boardLayout7 = new int[][]{{0, 0, 2, 10, 3, 4, 3, 0}, {0, 3, 10, 9, 9, 3, 4, 0}, {0, 5, 2, 3, 4, 9, 2, 0}, {0, 9, 5, 3, 2, 4, 0, 0}, {0, 0, 3, 5, 3, 3, 0, 0}, {0, 0, 5, 2, 3, 2, 5, 0}, {0, 4, 4, 5, 4, 5, 4, 0}, {0, 4, 5, 5, 3, 2, 3, 0}, {0, 2, 9, 4, 4, 5, 0, 0}};
   public static final int[][] boardLayout8 = new int[][]{new int[8], {0, 3, 3, 5, 4, 1, 4, 0}, {0, 3, 5, 2, 5, 5, 1, 0}, {0, 4, 5, 3, 5, 1, 4, 0}, {0, 0, 1, 3, 1, 5, 0, 0}, {0, 0, 2, 1, 2, 1, 0, 0}, {0, 3, 0, 0, 0, 0, 1, 0}, new int[8], new int[8]};
   public static final int[][] boardLayout9 = new int[][]{new int[8], {0, 2, 4, 6, 3, 5, 5, 0}, {0, 5, 5, 3, 2, 6, 6, 0}, {0, 1, 1, 2, 3, 5, 3, 0}, {0, 6, 1, 4, 2, 3, 1, 0}, {0, 1, 2, 5, 2, 5, 3, 0}, {0, 2, 5, 6, 4, 2, 5, 0}, {0, 1, 2, 1, 4, 1, 1, 0}, {0, 1, 2, 3, 1, 1, 2, 0}};
   /**
    * Holds only 0 and 4: a 4 sits in columns 1 and 6 of rows 1, 4, 5 and 8, eight cells in all.
    */
   public static final int[][] boardLayout10 = new int[][]{new int[8], {0, 4, 0, 0, 0, 0, 4, 0}, new int[8], new int[8], {0, 4, 0, 0, 0, 0, 4, 0}, {0, 4, 0, 0, 0, 0, 4, 0}, new int[8], new int[8], {0, 4, 0, 0, 0, 0, 4, 0}};
   /**
    * Rows 5 to 8 are all zero, so only rows 1 to 4 carry values, each in columns 1 to 6.
    */
   public static final int[][] boardLayout11 = new int[][]{new int[8], {0, 2, 3, 3, 4, 1, 4, 0}, {0, 3, 4, 3, 1, 4, 5, 0}, {0, 5, 3, 4, 5, 2, 1, 0}, {0, 2, 4, 2, 2, 4, 5, 0}, new int[8], new int[8], new int[8], new int[8]};
}
