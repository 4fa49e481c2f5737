/*
 * Turns touches into swaps of neighbouring gems and moves each swap to its end, once per frame.
 * update calls handleInput, updateSwaps and drawSelection in that order: touches reach onTouch,
 * which selects a gem or starts a swap in the active slot, and updateSwaps then slides the two
 * gems, swaps the cells on arrival and either finishes the swap or sends it back when it makes no
 * match. Each of the two swap slots runs a small state machine: 0 free, 1 gem selected, 2 sliding
 * forward, 3 sliding back. Having two slots lets a new swap start while the last one still moves.
 * The fields fromRow to toCol are scratch values that onTouch and updateSwaps both overwrite each
 * call.
 */
package com.games.JewelsNinja.board;

import com.rabbit.gbd.c_2;

import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.SoundPlayer;
import com.games.JewelsNinja.gameplay.TouchQueue;

public class SwapHandler {
   private int touchX;
   private int touchY;
   /**
    * The slot that the next touch changes; it moves to the other slot once a swap starts.
    */
   private int activeSlot;
   /**
    * Also used as the loop counter in reset, so it ends at 2 there.
    */
   private int highlightRow;
   private int highlightCol;
   private int fromRow;
   private int fromCol;
   private int toRow;
   private int toCol;
   private int direction;
   /**
    * Grows each frame while a gem is selected and drives the selection pulse.
    */
   private float pulseTime;
   private float pulseScale;
   // per slot: state, direction, fromRow, fromCol, toRow, toCol
   private int[][] slots;
   Gem[][] gems;
   GameBoard board;

   public SwapHandler(GameBoard board) {
      // The gems field refers to the same array as GameBoard.cells did at this point, so changes
      // to the cells show through it.
      this.slots = new int[2][6];
      this.gems = GameBoard.cells;
      this.board = board;
   }

   // 1: right, 2: left, 3: down, 4: up, -1: not adjacent
   private int swapDirection(int fromRow, int fromCol, int toRow, int toCol) {
      // For example, (2, 3) to (2, 4) gives 1, while a diagonal move from (2, 3) to (3, 4) gives
      // -1.
      return fromCol + 1 == toCol && fromRow == toRow ? 1 : (fromCol == toCol + 1 && fromRow == toRow ? 2 : (fromCol == toCol && fromRow + 1 == toRow ? 3 : (fromCol == toCol && fromRow == toRow + 1 ? 4 : -1)));
   }

   /**
    * Runs once a swap is accepted: it frees the slot, spends one move, starts the hint controller,
    * marks TouchSelector pending and ticks down the enemy gauge if there is one.
    */
   private void completeSwap(int slot) {
      ++GameState.activityCount;
      this.clearSlot(slot);
      ComboMeter.spendMoves(1);
      this.board.hintController.begin();
      TouchSelector.setPending(true);
      if(this.board.enemyPanel.gauge != null) {
         this.board.enemyPanel.gauge.tickDown();
      }

   }

   private void handleInput() {
      if(GameBoard.isInputEnabled()) {
         if(GameBoard.swapPending) {
            if(TouchQueue.isPressed()) {
               this.touchX = TouchQueue.getPressX();
               this.touchY = TouchQueue.getPressY();
               // Event 4 is a press and event 16 a move; the row comes from y and the column from
               // x.
               this.onTouch(4, GameBoard.yToRow(this.touchY), GameBoard.xToColumn(this.touchX));
            }

            if(TouchQueue.isMoved()) {
               this.touchX = TouchQueue.getMoveX();
               this.touchY = TouchQueue.getMoveY();
               this.onTouch(16, GameBoard.yToRow(this.touchY), GameBoard.xToColumn(this.touchX));
            }
         }

         // swapPending is set only after the first enabled frame, so touches already queued at that
         // moment are skipped once.
         GameBoard.swapPending = true;
      }

   }

   /**
    * Runs after the cells are swapped, so each position holds the gem that moved into it. If
    * exactly one gem has type 8, it gets the colour of the other cell; if both or neither do, it
    * returns false and normal match testing follows.
    */
   private boolean trySpecialSwap(int slot) {
      boolean triggered = false;
      int fromType = this.gems[this.fromRow][this.fromCol].type;
      int toType = this.gems[this.toRow][this.toCol].type;
      if(fromType != 8 || toType != 8) {
         if(fromType == 8) {
            this.board.powerupController.assignTarget(this.gems[this.fromRow][this.fromCol], GameBoard.getCellColor(this.toRow, this.toCol, false, false));
            triggered = true;
         } else if(toType == 8) {
            this.board.powerupController.assignTarget(this.gems[this.toRow][this.toCol], GameBoard.getCellColor(this.fromRow, this.fromCol, false, false));
            triggered = true;
         }
      }

      return triggered;
   }

   // a drag two cells away is shortened to the neighbouring cell
   private int stepToward(int from, int to) {
      // For example, from 3 and to 5 give 4, while from 3 and to 6 stay at 6, so swapDirection
      // then rejects the move.
      if(from == to - 2) {
         --to;
      } else if(from == to + 2) {
         ++to;
      }

      return to;
   }

   private void updateSwaps() {
      for(int slot = 0; slot < 2; ++slot) {
         int state = this.slots[slot][0];
         this.fromRow = this.slots[slot][2];
         this.fromCol = this.slots[slot][3];
         this.toRow = this.slots[slot][4];
         this.toCol = this.slots[slot][5];
         // A slot whose source cell is now empty is freed whatever its state.
         if(this.gems[this.fromRow][this.fromCol] == null) {
            this.clearSlot(slot);
         } else if(state == 0) {
            this.clearSlot(slot);
         } else if(state == 1 && GameBoard.getCellState(this.fromRow, this.fromCol) != 3) {
            this.clearSlot(slot);
         } else if(state == 2 || state == 3) {
            if(this.gems[this.fromRow][this.fromCol] == null) {
               this.clearSlot(slot);
            } else if(this.gems[this.toRow][this.toCol] == null) {
               this.clearSlot(slot);
            } else {
               boolean arrived = false;
               // Both gems move toFrames(5) each frame in opposite directions. Arrival is judged
               // by the source gem alone, once it passes the target cell's coordinate.
               switch(this.slots[slot][1]) {
               case 1:
                  this.gems[this.fromRow][this.fromCol].body.posX += (float) GameUtil.toFrames(5);
                  this.gems[this.toRow][this.toCol].body.posX -= (float) GameUtil.toFrames(5);
                  if(this.gems[this.fromRow][this.fromCol].body.posX > GameBoard.columnToX(this.toCol)) {
                     arrived = true;
                  }
                  break;
               case 2:
                  this.gems[this.fromRow][this.fromCol].body.posX -= (float) GameUtil.toFrames(5);
                  this.gems[this.toRow][this.toCol].body.posX += (float) GameUtil.toFrames(5);
                  if(this.gems[this.fromRow][this.fromCol].body.posX < GameBoard.columnToX(this.toCol)) {
                     arrived = true;
                  }
                  break;
               case 3:
                  this.gems[this.fromRow][this.fromCol].body.posY += (float) GameUtil.toFrames(5);
                  this.gems[this.toRow][this.toCol].body.posY -= (float) GameUtil.toFrames(5);
                  if(this.gems[this.fromRow][this.fromCol].body.posY > GameBoard.rowToY(this.toRow)) {
                     arrived = true;
                  }
                  break;
               case 4:
                  this.gems[this.fromRow][this.fromCol].body.posY -= (float) GameUtil.toFrames(5);
                  this.gems[this.toRow][this.toCol].body.posY += (float) GameUtil.toFrames(5);
                  if(this.gems[this.fromRow][this.fromCol].body.posY < GameBoard.rowToY(this.toRow)) {
                     arrived = true;
                  }
                  break;
               }

               if(arrived) {
                  if(FlyingPiece.isActive()) {
                     this.board.flyingPiece.setActive(false);
                  }

                  // Both gems get stage 3 before the match test because gemAt and hasMatchAt count
                  // only stage-3 gems.
                  this.board.swapCellsWithPositions(this.fromRow, this.fromCol, this.toRow, this.toCol);
                  this.gems[this.fromRow][this.fromCol].setStage(3);
                  this.gems[this.toRow][this.toCol].setStage(3);
                  if(this.trySpecialSwap(slot)) {
                     this.completeSwap(slot);
                  } else {
                     GameBoard.hintShown = true;
                     if(state == 2) {
                        boolean fromMatches = this.hasMatchAt(this.fromRow, this.fromCol);
                        boolean toMatches = this.hasMatchAt(this.toRow, this.toCol);
                        if(fromMatches) {
                           // Bit 0x100 is set on each gem that now forms a match.
                           this.gems[this.fromRow][this.fromCol].tickCount |= 0x100;
                        }

                        if(toMatches) {
                           this.gems[this.toRow][this.toCol].tickCount |= 0x100;
                        }

                        if(!fromMatches && !toMatches) {
                           // no match: swap back
                           this.gems[this.fromRow][this.fromCol].setStage(4);
                           this.gems[this.toRow][this.toCol].setStage(4);
                           // State 3 plays the slide again; when it arrives, the cells are swapped
                           // once more, which restores the old layout, and the slot is freed
                           // without spending a move.
                           this.slots[slot][0] = 3;
                           SoundPlayer.queueSound(4);
                        } else {
                           this.completeSwap(slot);
                        }
                     } else if(state == 3) {
                        this.clearSlot(slot);
                     }
                  }
               }
            }
         }
      }

   }

   private void drawSelection() {
      if(this.slots[this.activeSlot][0] == 1) {
         this.highlightRow = this.slots[this.activeSlot][2];
         this.highlightCol = this.slots[this.activeSlot][3];
         this.pulseTime += GameUtil.toFrameScaled(0.005F);
         // pulseTime % 0.2 lies in [0, 0.2), so the scale runs between 0.9 and 1.0; for example,
         // 0.05 gives |0.05 - 0.1| - 0.1 + 1 = 0.95.
         this.pulseScale = Math.abs(this.pulseTime % 0.2F - 0.1F) - 0.1F + 1.0F;
         c_2.f.a(449, this.gems[this.highlightRow][this.highlightCol].body.posX, this.gems[this.highlightRow][this.highlightCol].body.posY, 3, 1.0F, 1.0F, 1.0F, 1.0F, this.pulseScale, this.pulseScale, 0.0F, false, false);
      }

   }

   public void reset() {
      this.activeSlot = 0;
      this.highlightRow = 0;

      while(this.highlightRow < 2) {
         this.clearSlot(this.highlightRow);
         ++this.highlightRow;
      }

   }

   public void clearSlot(int slot) {
      this.slots[slot][0] = 0;
   }

   public void onTouch(int event, int row, int col) {
      // While a FlyingPiece is active, only the cells that flyingPiece occupies respond to touches.
      if(!FlyingPiece.isActive() || this.board.flyingPiece.occupies(row, col)) {
         // Touches on a slot in state 2 or 3 fall through the switch, so they do nothing until
         // updateSwaps frees it.
         switch(this.slots[this.activeSlot][0]) {
         case 0:
            // Only a press can select a gem; a move over a cell while no gem is selected is
            // ignored.
            if(event != 16) {
               if(this.gemAtChecked(row, col) == -1 || Gem.isUnswappable(GameBoard.cells[row][col].type)) {
                  return;
               }

               this.slots[this.activeSlot][0] = 1;
               this.slots[this.activeSlot][2] = row;
               this.slots[this.activeSlot][3] = col;
            }
            break;
         case 1:
            this.fromRow = this.slots[this.activeSlot][2];
            this.fromCol = this.slots[this.activeSlot][3];
            if(event == 4) {
               this.toRow = row;
               this.toCol = col;
            }

            if(event == 16) {
               // A drag from (2, 2) to (2, 4) becomes a target of (2, 3), giving direction 1.
               this.toRow = this.stepToward(this.fromRow, row);
               this.toCol = this.stepToward(this.fromCol, col);
            }

            // An invalid target returns early, so the selection stays and activeSlot does not
            // change.
            if(this.gemAtChecked(this.toRow, this.toCol) == -1 || Gem.isUnswappable(GameBoard.cells[this.toRow][this.toCol].type)) {
               return;
            }

            this.direction = this.swapDirection(this.fromRow, this.fromCol, this.toRow, this.toCol);
            if(this.gems[this.fromRow][this.fromCol] == null) {
               this.direction = -1;
            }

            // A target that is not next to the selected gem becomes the new selection instead.
            if(this.direction == -1) {
               this.slots[this.activeSlot][0] = 1;
               this.slots[this.activeSlot][2] = this.toRow;
               this.slots[this.activeSlot][3] = this.toCol;
               break;
            }

            this.slots[this.activeSlot][0] = 2;
            this.slots[this.activeSlot][4] = this.toRow;
            this.slots[this.activeSlot][5] = this.toCol;
            this.slots[this.activeSlot][1] = this.direction;
            // Both gems leave stage 3 while they slide, so other swaps and match checks cannot
            // pick them up.
            this.gems[this.fromRow][this.fromCol].setStage(4);
            this.gems[this.toRow][this.toCol].setStage(4);
            ++this.activeSlot;
         }

         this.activeSlot %= 2;
      }

   }

   /**
    * Counts the same-type gems in stage 3 in a row through the cell, at most two on each side,
    * horizontally first and then vertically. A count of 3 or more is a match. A missing cell or a
    * type that makesNoLine never matches.
    */
   public boolean hasMatchAt(int row, int col) {
      boolean matched = true;
      int type = GameBoard.getCellColor(row, col, true, false);
      if(type != -1) {
         if(Gem.makesNoLine(type)) {
            matched = false;
         } else {
            int run = 0;
            // For example, two matching gems on the left and one on the right give 2, then 3, then
            // 4. A mismatch at col - 1 stops the left count, even when col - 2 matches.
            if(this.gemAt(row, col - 1) == type) {
               run = 2;
               if(this.gemAt(row, col - 2) == type) {
                  run = 3;
               }
            } else {
               run = 1;
            }

            if(this.gemAt(row, col + 1) == type) {
               ++run;
               if(this.gemAt(row, col + 2) == type) {
                  ++run;
               }
            }

            // The vertical check runs only when the row had fewer than three, and it starts again
            // from 0.
            if(run < 3) {
               run = 0;
               if(this.gemAt(row - 1, col) == type) {
                  run = 2;
                  if(this.gemAt(row - 2, col) == type) {
                     run = 3;
                  }
               } else {
                  run = 1;
               }

               if(this.gemAt(row + 1, col) == type) {
                  ++run;
                  if(this.gemAt(row + 2, col) == type) {
                     ++run;
                  }
               }

               if(run < 3) {
                  matched = false;
               }
            }
         }
      } else {
         matched = false;
      }

      return matched;
   }

   /**
    * Same as gemAt except that getCellColor is called with its last flag set to true. Returns -1 unless
    * the cell holds a gem in stage 3.
    */
   public int gemAtChecked(int row, int col) {
      int type = -1;
      if(GameBoard.getCellColor(row, col, true, true) != -1 && GameBoard.cells[row][col].stage == 3) {
         type = GameBoard.cells[row][col].type;
      }

      return type;
   }

   public void update() {
      if(!TurnController.hurryActive && !TurnController.bonusActive) {
         // While swapDelay is above 0, it counts down by toFrames(1) each update, and no input,
         // swap movement or selection drawing happens.
         if(GameBoard.swapDelay > 0) {
            GameBoard.swapDelay -= GameUtil.toFrames(1);
         } else {
            // Input comes first, so a swap started by this frame's touch begins sliding in the
            // same frame.
            this.handleInput();
            this.updateSwaps();
            this.drawSelection();
         }
      }

   }

   public int gemAt(int row, int col) {
      int type = -1;
      // cells[row][col] is read only after getCellColor returns something other than -1;
      // hasMatchAt calls this with indices up to two cells away from the gem it checks.
      if(GameBoard.getCellColor(row, col, true, false) != -1 && GameBoard.cells[row][col].stage == 3) {
         type = GameBoard.cells[row][col].type;
      }

      return type;
   }
}
