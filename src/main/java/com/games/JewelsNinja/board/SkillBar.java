/*
 * Keeps up to four skill slots for the current level and links them to board gems and effects.
 * load fills the static slots array from Board.levelData[Board.levelRow], and assignColors then
 * gives colour types to the plain slots from board.colorOrder, so refresh calls them in that
 * order. tryUse and useBonus find the slot that matches a gem type or mask and add a frame entry
 * that runs from that slot to a board cell. addCharge adds to a slot's pending amount and sends
 * the same amount to the enemy gauge. Because slots, slotCount and hasBonusSlot are static, every
 * SkillBar instance reads and changes the same slots.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.SoundPlayer;

public class SkillBar {
   public static final int[] slotImages = new int[]{-1, 159, 160, 161, 162, 163, 164, 165, 166, 610, 611, 436};
   /**
    * load packs the slots from index 0 upward, so only the first slotCount entries are non-null;
    * later entries stay null.
    */
   public static SkillSlot[] slots = new SkillSlot[4];
   public static int slotCount;
   public static boolean hasBonusSlot;
   GameBoard board;

   public SkillBar() {
   }

   public SkillBar(GameBoard board) {
      this.board = board;
   }

   private boolean isColorType(int type) {
      boolean result;
      switch(type) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
         result = true;
         break;
      default:
         result = false;
      }

      return result;
   }

   private void pulse(int index) {
      slots[index].scale = 1.5F;
   }

   /**
    * Gem types 1 to 6 and 8 to 10 map to the same number; any other type, such as 7 or 11, gives
    * -1.
    */
   public int toSlotType(int gemType) {
      int slotType = -1;
      switch(gemType) {
      case 1:
         slotType = 1;
         break;
      case 2:
         slotType = 2;
         break;
      case 3:
         slotType = 3;
         break;
      case 4:
         slotType = 4;
         break;
      case 5:
         slotType = 5;
         break;
      case 6:
         slotType = 6;
         break;
      case 8:
         slotType = 8;
         break;
      case 9:
         slotType = 9;
         break;
      case 10:
         slotType = 10;
      }

      return slotType;
   }

   /**
    * Returns the first non-null slot whose type equals type, or -1 if none does; the action
    * argument does not change the result.
    */
   public int indexOfType(int type, int action) {
      int index = -1;

      for(int i = 0; i < 4; ++i) {
         if(slots[i] != null && slots[i].type == type) {
            index = i;
            break;
         }
      }

      return index;
   }

   public void refresh() {
      this.load();
      this.assignColors();
   }

   /**
    * A cell with no gem, or an inactive mode, returns false at once; action -1 means the cell's
    * own action is used.
    */
   public boolean tryUse(int row, int col, int action) {
      boolean used = false;
      if(GameBoard.cells[row][col] != null && GameBoard.activeMode.isActive()) {
         int gemType = GameBoard.cells[row][col].type;
         int variant = GameBoard.cells[row][col].motion.speed;
         if(action == -1) {
            action = GameBoard.cells[row][col].action;
         }

         int slotType = this.toSlotType(gemType);
         int index = this.indexOfType(slotType, action);
         if(index != -1) {
            // The second argument packs three values: variant from bit 16 up, action in bits 8 to
            // 15 and slotType in the low byte; for example variant 2, action 1 and slotType 3 give
            // 131072 + 256 + 3 = 131331.
            GameController.frames.addFullEntry(83, variant << 16 | slotType | action << 8, GameBoard.activeMode.slotX(index), GameBoard.activeMode.rowOffset(-1), GameBoard.columnToX(col), GameBoard.rowToY(row));
            used = true;
         }
      }

      return used;
   }

   public int toItemType(int pieceType) {
      int itemType = -1;
      switch(pieceType) {
      case 1:
         itemType = 1;
         break;
      case 2:
         itemType = 2;
         break;
      case 3:
         itemType = 3;
         break;
      case 4:
         itemType = 4;
         break;
      case 5:
         itemType = 5;
         break;
      case 6:
         itemType = 6;
         break;
      case 8:
         itemType = 8;
         break;
      case 9:
         itemType = 9;
         break;
      case 10:
         itemType = 10;
      }

      return itemType;
   }

   public void load() {
      int[] level = Board.levelData[Board.levelRow];

      int i;
      // All four entries are cleared first so that slots from the previous level do not survive
      // when the new level has fewer.
      for(i = 0; i < 4; ++i) {
         slots[i] = null;
      }

      slotCount = 0;
      hasBonusSlot = false;

      // each slot takes three entries starting at index 19: type, level, charges
      for(i = 0; i < 4; ++i) {
         int offset = 19 + i * 3;
         // A type of -1 skips that triple without leaving a gap; if triple 0 is -1 and triple 1
         // holds type 3, that slot is stored in slots[0] and slotCount ends at 1.
         if(level[offset] != -1) {
            slots[slotCount] = new SkillSlot(this);
            slots[slotCount].type = level[offset + 0];
            slots[slotCount].level = level[offset + 1];
            slots[slotCount].charges = level[offset + 2];
            if(slots[slotCount].type == 11) {
               hasBonusSlot = true;
            }

            ++slotCount;
         }
      }

   }

   public void useBonus(int mask, int row, int col) {
      int type = this.fromMask(mask);
      int index = this.indexOfType(type, 0);
      // Only a mask that fromMask turns into 11 adds an entry; the 12 and 13 results and -1 do
      // nothing here, and the packed value has variant 1 and action 0.
      if(index != -1 && type == 11) {
         GameController.frames.addFullEntry(83, 65536 | type, GameBoard.activeMode.slotX(index), GameBoard.activeMode.rowOffset(-1), GameBoard.columnToX(col), GameBoard.rowToY(row));
      }

   }

   public int fromMask(int mask) {
      int type;
      switch(mask) {
      case 33554432:
         type = 11;
         break;
      case 4194304:
         type = 13;
         break;
      case 524288:
         type = 12;
         break;
      default:
         type = -1;
      }

      return type;
   }

   /**
    * Call after load, since this uses slotCount; for example, types [2, 9, 5] with colorOrder
    * starting 4, 1 become [4, 9, 1], and order stops at 2.
    */
   public void assignColors() {
      int order = 0;

      int i;
      for(i = 0; i < slotCount; ++i) {
         switch(slots[i].type) {
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
            break;
         default:
            slots[i].type = this.board.colorOrder[order];
            ++order;
         }
      }

      // Each non-zero spawn piece is written into colorOrder right after the entries just used;
      // with order 2 and spawnPieces {3, 0, 8}, colorOrder[2] becomes 3 and colorOrder[3] becomes
      // 8.
      for(i = 0; i < 3; ++i) {
         if(GameBoard.spawnPieces[i] != 0) {
            this.board.colorOrder[order] = this.toItemType(GameBoard.spawnPieces[i]);
            ++order;
         }
      }

   }

   public void addCharge(int type, int unused, int amount) {
      // Only the first slot of a matching type is charged, because of the break; if no slot
      // matches, nothing happens and no sound plays.
      for(int i = 0; i < 4; ++i) {
         if(slots[i] != null && type == slots[i].type) {
            slots[i].pending += amount;
            this.pulse(i);
            if(this.board.enemyPanel.gauge != null) {
               this.board.enemyPanel.gauge.applyDamage(type, amount);
            } else {
               SoundPlayer.queueSound(24);
            }
            break;
         }
      }

   }

   /**
    * Starts at a random slot and steps forward with wrap-around, returning the first colour type
    * (1 to 6) it finds.
    */
   public int pickRandomSlot() {
      int index = GameUtil.randomBelow(slotCount);
      int tried = 0;
      int type;

      while(true) {
         type = slots[index].type;
         if(this.isColorType(type)) {
            return type;
         }

         ++tried;
         if(tried >= slotCount) {
            break;
         }

         ++index;
         index %= slotCount;
      }

      // If no slot has a colour type, this returns the type of the last slot checked; for example,
      // with three slots of types [9, 10, 11] and a start of 1, it checks 1, 2, 0 and returns 9.
      return type;
   }
}
