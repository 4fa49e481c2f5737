/*
 * Runs the match-3 grid one frame at a time, keeping the grid and most board state in static
 * fields shared with the helper objects it builds. update() first runs updateCounters, then, only
 * while GameState.currentState is 6, steps gems, gravity, top-row spawning, swaps, match scans,
 * effects, modes and the settled check in a fixed order, and finally refreshes boardSettled. A gem
 * moves from stage 3 (settled) to stage 5 in markForRemoval, is destroyed by updateCells once its
 * countdown reaches zero, and then sits in stage 6. Cells are indexed cells[a][b]: the first index
 * bounds against colCount and maps to screen Y, and the second bounds against rowCount and maps to
 * screen X.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.MotionAnimator;
import com.games.JewelsNinja.gameplay.SoundPlayer;

/**
 * Runs the match-3 grid: it drops new gems in, clears matches, triggers
 * special effects and keeps track of what is currently moving on the screen.
 */
public class GameBoard {

   // Flags describing the current state of the board.
   public static boolean boardSettled = false;
   public static boolean fxEnabled = false;
   public static boolean scoring = false;
   public static boolean idle = false;
   /**
    * Becomes true only through checkAllCleared, which copies the previous idle value into it.
    * Every cell must therefore be in stage 3 on two consecutive passes, and any nonzero delay seen
    * by isIdle clears it again.
    */
   public static boolean stable = false;
   public static boolean hintEnabled = false;
   /**
    * spawnTopRow only drops gems when this was already true on an earlier tick, so refilling waits
    * one tick after the drop delay expires. updateCounters clears it while the board is unsettled
    * or a hurry or bonus is active.
    */
   public static boolean spawnDone = false;
   public static boolean swapPending = false;
   /**
    * Set by startTurn. It gates lineScanner.scan in updateEffects, and updateCounters clears it
    * under the same conditions as spawnDone.
    */
   public static boolean needsTick = false;
   public static boolean hintShown = false;

   // Counters, timers and indexes used while the board updates.
   public static int gameMode = 0;
   public static int limitKind = 0;
   public static int colorCount = 0;
   public static int cascadeCount = 0;
   public static int matchCount = 0;
   public static int bonusA = 0;
   public static int bonusB = 0;
   public static int bonusC = 0;
   public static int[] spawnTotals;
   public static int[] spawnLimits;
   public static int[] spawnPieces;
   /**
    * Any of these three being nonzero makes isIdle clear stable. Only dropDelay is counted down
    * here, by GameUtil.toFrames(1) per spawnTopRow call.
    */
   public static int dropDelay = 0;
   public static int swapDelay = 0;
   public static int clearDelay = 0;
   /**
    * Drained in updateCounters while boardHelper is at stage 1 and clamped at 0. While it stays
    * positive the game timer is paused. startTurn sets it to 64 when a spin is running.
    */
   public static int energy = 0;
   public static int energyA = 0;
   public static int energyB = 0;
   /**
    * Pixel offsets added by columnToX/rowToY and removed by xToColumn/yToRow. computeLayout sets
    * offsetY to centre the occupied part of the grid.
    */
   public static int offsetX = 0;
   public static int offsetY = 0;
   /**
    * After hasMoveAvailable returns true, these hold the cell that satisfied its filters.
    */
   public static int scanX = 0;
   public static int scanY = 0;

   /**
    * Both are set in setOrigin. colCount (originX + 9) bounds the first cell index and rowCount
    * (8) bounds the second, which matches the 9x8 array when the origin is 0,0.
    */
   public static int rowCount = 0;
   public static int colCount = 0;
   public static int originX = 0;
   public static int originY = 0;
   public static Gem[][] cells;

   public static int scrollX = 0;
   public static int scrollY = 0;

   /**
    * Chosen by selectMode from gameMode 1, 2 or 3. Any other gameMode leaves the previous value,
    * which is null after construction, and reset and updateMode call methods on it.
    */
   public static BattleView activeMode = null;
   NullBattleView nullView;
   public SlotBattleView slotView;
   public EnemyPanel enemyPanel;

   public int[] colorOrder;

   GravityController dropper;
   SwapHandler swapHandler;
   public Board boardHelper;
   CellActions cellActions;
   BoardFiller levelLoader;
   SpinEffect spinEffect;
   ProgressBar progressBar;
   ComboCounter comboCounter;
   SelectionManager selectionManager;
   public PowerupController powerupController;
   MatchFinder matchFinder;
   EffectQueue spawnEffects;
   HintController hintController;
   public TouchSelector touchSelector;
   public FlyingPiece flyingPiece;
   public HudPanel hudPanel;
   LineScanner lineScanner;
   public HintSelector hintSelector;
   public TurnController turnController;
   public GemAnimator gemAnimator;

   public SkillBar skillBar;
   /**
    * Scratch holder used by both swap methods.
    */
   Gem swapTemp;
   /**
    * Loop indices shared by updateCells and updateSpecialCells. computeLayout reuses scanRow as
    * its column cursor.
    */
   private int scanRow;
   private int scanCol;

   /**
    * Allocates the 9x8 grid and builds every helper with a reference to this board. The grid and
    * spawn arrays are static, so a second GameBoard replaces them for all code.
    */
   public GameBoard() {
      cells = new Gem[9][8];
      colorOrder = new int[6];
      activeMode = null;
      nullView = new NullBattleView(this);
      slotView = new SlotBattleView(this);
      enemyPanel = new EnemyPanel(this);
      dropper = new GravityController(this);
      swapHandler = new SwapHandler(this);
      boardHelper = new Board(this);
      cellActions = new CellActions(this);
      levelLoader = new BoardFiller(this);
      spinEffect = new SpinEffect(this);
      progressBar = new ProgressBar(this);
      comboCounter = new ComboCounter(this);
      selectionManager = new SelectionManager(this);
      powerupController = new PowerupController(this);
      matchFinder = new MatchFinder(this);
      spawnEffects = new EffectQueue(this);
      hintController = new HintController(this);
      touchSelector = new TouchSelector(this);
      flyingPiece = new FlyingPiece(this);
      hudPanel = new HudPanel(this);
      lineScanner = new LineScanner(this);
      hintSelector = new HintSelector(this);
      turnController = new TurnController(this);
      gemAnimator = new GemAnimator(this);
      skillBar = new SkillBar(this);
      spawnTotals = new int[3];
      spawnLimits = new int[3];
      spawnPieces = new int[4];
      for (int i = 0; i < 6; i++) {
         // Starts in Gem.typeIds order; shuffleColors permutes it, and spawnTopRow picks only from
         // the first colorCount entries.
         colorOrder[i] = Gem.typeIds[i];
      }
   }

   private void updateVisuals() {
      powerupController.updateAll();
      hintController.update();
      touchSelector.updateCountdown();
   }

   /** Board input is accepted only while BoardInput allows it. */
   public static boolean isInputEnabled() {
      return BoardInput.isEnabled();
   }

   /**
    * Returns the centre of the 57px band that xToColumn maps back. Column 0 spans 12 to 68 and
    * columnToX(0) is 40. Index 3 with offsetX 0 gives 40 + 171 = 211.
    */
   public static int columnToX(int index) {
      int pixel = 40 + offsetX + index * 57;
      return pixel;
   }

   /**
    * Returns the gem type, or -1 for out-of-range coordinates, null or empty cells, and special A
    * or B cells whose exclude flag is set. For example, a special-B cell gives its type when
    * excludeB is false and -1 when it is true.
    */
   public static int getCellColor(int x, int y, boolean excludeB, boolean excludeA) {
      int colour = -1;
      if (x < 0 || x >= colCount || y < 0 || y >= rowCount || cells[x][y] == null) {
         return colour;
      }
      boolean emptyCell = Board.isEmptyCell(x, y);
      if (!emptyCell && (!Board.isSpecialB(x, y) || !excludeB) && (!Board.isSpecialA(x, y) || !excludeA)) {
         colour = cells[x][y].type;
      }
      return colour;
   }

   /**
    * The random start offsets wrap modulo the grid size, so scanning begins at a random cell. With
    * colCount 9 and sx 4, i = 0 visits 4 and i = 5 wraps to 0. Each enabled filter must pass:
    * stage 3, a free cell, and action 0. The first cell that passes returns true.
    */
   public static boolean hasMoveAvailable(boolean requireA, boolean requireB, boolean requireNeutral) {
      // Scan all cells starting from a random position.
      int sx = GameUtil.randomBelow(colCount);
      int sy = GameUtil.randomBelow(rowCount);
      for (int i = originX; i < colCount; i++) {
         for (int j = originY; j < rowCount; j++) {
            scanX = (i + sx) % colCount;
            scanY = (j + sy) % rowCount;
            if (cells[scanX][scanY] == null) continue;
            if (requireA && getCellState(scanX, scanY) != 3) continue;
            if (requireB && !Board.isFreeCell(scanX, scanY)) continue;
            if (requireNeutral && cells[scanX][scanY].action != 0) continue;
            return true;
         }
      }
      return false;
   }

   /**
    * Cell 0 is centred at 153, inside the 125 to 181 band that yToRow maps to row 0.
    */
   public static int rowToY(int index) {
      int pixel = 153 + offsetY + index * 57;
      return pixel;
   }

   /**
    * The accepted span is rowCount bands of 57px starting at 12. For example, x = 12 + 171 + 10
    * with offsetX 0 gives (181) / 57 = 3, and anything below 12 gives -1.
    */
   public static int xToColumn(int x) {
      int pixel = x - offsetX;
      if (pixel >= 12 && pixel < rowCount * 57 + 12) {
         return (pixel - 12) / 57;
      }
      return -1;
   }

   /**
    * Stops the gem's effect before dropping the reference. A null cell is left as is.
    */
   public static void clearCell(int cx, int cy) {
      if (cells[cx][cy] != null) {
         cells[cx][cy].stopEffect();
         cells[cx][cy] = null;
      }
   }

   /**
    * The span is colCount bands of 57px from 125. For example, y = 244 with offsetY 0 gives 119 /
    * 57 = 2.
    */
   public static int yToRow(int y) {
      int pixel = y - offsetY;
      if (pixel < 125 || pixel >= 57 * colCount + 125) {
         return -1;
      }
      return (pixel - 125) / 57;
   }

   /**
    * Does not check for null, so callers must know the cell holds a gem.
    */
   public static int getCellState(int x, int y) {
      return cells[x][y].stage;
   }

   /**
    * True as soon as any of the 8 cells along this index is not empty by Board.isEmptyCell.
    */
   private boolean columnHasCells(int col) {
      boolean found = false;
      for (int r = 0; r < 8; r++) {
         if (Board.isEmptyCell(col, r)) {
            continue;
         }
         found = true;
         break;
      }
      return found;
   }

   /**
    * Looks at the first filled cell that boardHelper reports for this column. Stages 0 to 2 count
    * as free and any higher stage counts as busy, and spawnTopRow will not drop into a busy
    * column.
    */
   private boolean isCellBusy(int col) {
      int r = boardHelper.findFirstFilledRow(col);
      boolean busy = false;
      if (cells[r][col] != null) {
         switch (cells[r][col].stage) {
            case 0:
            case 1:
            case 2:
               break;

            default: {
               busy = true;
            }
         }
      }
      return busy;
   }

   /**
    * Plain means a solid gem type with no action attached.
    */
   private boolean isPlainJewel(int cx, int cy) {
      int type = cells[cx][cy].type;
      int action = cells[cx][cy].action;
      return Gem.isSolid(type) && action == 0;
   }

   /**
    * A nonzero delay clears stable itself, not just the result, so it stays false until
    * checkAllCleared sets it again.
    */
   public static boolean isIdle() {
      if (swapDelay != 0) {
         stable = false;
      }
      if (clearDelay != 0) {
         stable = false;
      }
      if (dropDelay != 0) {
         stable = false;
      }
      return stable;
   }

   public static int getRightEdge() {
      return offsetX + 240;
   }

   public static int getBottomEdge() {
      return offsetY + 353;
   }

   /**
    * Finds the first and last first-index positions (0 to 8) that hold any cell and centres that
    * span. For example, left 1 and right 6 give width 6, so offsetY = ((9 - 6) / 2 - 1) * 57 =
    * 28.5, truncated to 28. An empty board gives left 9 and right -1, so width -9 and the offset
    * is 0.
    */
   private void computeLayout() {
      offsetX = 0;
      offsetY = 0;

      // find the first column that has any non-empty cell
      scanRow = 0;
      while (scanRow < 9 && !columnHasCells(scanRow)) {
         scanRow++;
      }
      int left = scanRow;

      // find the last column that has any non-empty cell
      scanRow = 8;
      while (scanRow >= 0 && !columnHasCells(scanRow)) {
         scanRow--;
      }
      int right = scanRow;

      int width = right - left + 1;
      offsetY = (int) (((9f - width) / 2.0f - left) * 57.0f);

      // mode 3 shifts the board by half a cell
      if (gameMode == 3) {
         offsetY += 28;
      }
   }

   /**
    * Runs every frame, even outside the play state. The flag resets make spawning, swapping and
    * scanning wait. The pauses hold the game timer while energy remains, the board is unsettled, a
    * spin runs, or the turn controller is busy.
    */
   private void updateCounters() {
      if (TurnController.hurryActive || TurnController.bonusActive || !boardSettled) {
         spawnDone = false;
         swapPending = false;
         needsTick = false;
      }
      if (boardHelper.isAtStage(1)) {
         energy -= GameUtil.toFrames(1);
         if (energy < 0) {
            energy = 0;
         }
      }
      if (energy > 0) {
         GameTimer.pauseTimer();
      }
      if (!boardSettled) {
         GameTimer.pauseTimer();
      }
      if (SpinEffect.running) {
         GameTimer.pauseTimer();
      }
      if (!TurnController.isIdle()) {
         GameTimer.pauseTimer();
      }
   }

   private void tickState() {
      flyingPiece.update();
   }

   /**
    * Each gem is updated first. Finished gems are removed. A gem in stage 5 whose countdown has
    * reached 0 is destroyed here.
    */
   private void updateCells() {
      for (scanRow = originX; scanRow < colCount; scanRow++) {
         for (scanCol = originY; scanCol < rowCount; scanCol++) {
            if (cells[scanRow][scanCol] == null) {
               continue;
            }
            cells[scanRow][scanCol].update();
            if (cells[scanRow][scanCol].finished) {
               clearCell(scanRow, scanCol);
               continue;
            }

            if (cells[scanRow][scanCol].stage != 5 || cells[scanRow][scanCol].countdown != 0)
               continue;
            destroyCell(scanRow, scanCol);
         }
      }
   }

   private void updateBonus() {
      swapHandler.update();
   }

   private void updateDropper() {
      dropper.step();
   }

   /**
    * Once the delay has expired, the first such tick only sets spawnDone and clears stable, and
    * gems drop from the next tick on. Each new gem is placed at first index originX, starts 57px
    * above its slot, and takes a random type from the first colorCount entries of colorOrder.
    */
   private void spawnTopRow() {
      if (dropDelay > 0) {
         dropDelay -= GameUtil.toFrames(1);
      }
      if (dropDelay <= 0) {
         if (!spawnDone) {
            setStable(false);
         }
         if (spawnDone) {
            // Drop a new gem into every free slot of the top row.
            for (scanCol = 0; scanCol < rowCount; scanCol++) {
               int firstEmptyRow = dropper.findLandingRow(originX, scanCol, -1);
               // Skips slots where gravity finds no landing row, the slot is already filled, or
               // the column's top gem is busy.
               if (firstEmptyRow == -1 || cells[originX][scanCol] != null || isCellBusy(scanCol)) {
                  continue;
               }
               int rnd = GameUtil.randomBelow(colorCount);
               int type = colorOrder[rnd];
               createCell(
                  originX, scanCol, columnToX(scanCol), rowToY(originX) - 57, type, 0, true);
               // Only plain gems that are still present get the spawn effect.
               if (cells[originX][scanCol] == null || !isPlainJewel(originX, scanCol)) continue;
               spawnEffects.update(type, originX, scanCol);
            }
         }
         spawnDone = true;
      }
   }

   /**
    * The order matters: scanning runs before match handling, and updateSpecialCells then turns the
    * resulting tickCount bits into actions or removals.
    */
   private void updateBoard() {
      updateEffects();
      gemAnimator.scanChains();
      matchFinder.update();
      updateSpecialCells();
   }

   private void updateEffects() {
      if (needsTick) {
         lineScanner.scan();
      }
   }

   /**
    * Checks the bits 0x80, 0x20, 0x10 and 0x40 in that priority for movable gems, and only the
    * first set bit is acted on. For example, tickCount 0x90 takes the 0x80 branch. Each branch
    * attaches an action that destroyCell later runs (5 queues the cell, 3 clears a row, 2 clears a
    * column, 1 explodes matching gems). It then clears the bits in 0x3f6, so the same bit is not
    * handled twice. Gems in stage 6 are skipped.
    */
   private void updateSpecialCells() {
      for (scanRow = originX; scanRow < colCount; scanRow++) {
         for (scanCol = originY; scanCol < rowCount; scanCol++) {
            if (cells[scanRow][scanCol] == null) {
               continue;
            }
            int scanState = getCellState(scanRow, scanCol);
            if (scanState == 6) {
               continue;
            }
            int type = cells[scanRow][scanCol].type;
            if (Gem.isMovable(type) && (cells[scanRow][scanCol].tickCount & 0x80) == 128) {
               cells[scanRow][scanCol].tickCount &= ~0x3f6;
               cells[scanRow][scanCol].setAction(5);
               // The gem becomes type 8, so its original type is kept on the emitter.
               cells[scanRow][scanCol].setType(8);
               cells[scanRow][scanCol].emitter.gemType = type;
               boardHelper.decrementCell(scanRow, scanCol);
               skillBar.tryUse(scanRow, scanCol, -1);
               GameTimer.sendCellMark(scanRow, scanCol);
               boardHelper.triggerNeighbors(scanRow, scanCol, false);

               GameController.frames.addEntry(92, scanRow, scanCol);
               continue;
            }
            if (Gem.isMovable(type) && (cells[scanRow][scanCol].tickCount & 0x20) == 32) {
               cells[scanRow][scanCol].tickCount &= ~0x3f6;
               cells[scanRow][scanCol].setAction(3);
               boardHelper.decrementCell(scanRow, scanCol);
               skillBar.tryUse(scanRow, scanCol, -1);
               GameTimer.sendCellMark(scanRow, scanCol);
               boardHelper.triggerNeighbors(scanRow, scanCol, false);

               GameController.frames.addEntry(92, scanRow, scanCol);
               continue;
            }
            if (Gem.isMovable(type) && (cells[scanRow][scanCol].tickCount & 0x10) == 16) {
               cells[scanRow][scanCol].tickCount &= ~0x3f6;
               cells[scanRow][scanCol].setAction(2);
               boardHelper.decrementCell(scanRow, scanCol);
               skillBar.tryUse(scanRow, scanCol, -1);
               GameTimer.sendCellMark(scanRow, scanCol);
               boardHelper.triggerNeighbors(scanRow, scanCol, false);

               GameController.frames.addEntry(92, scanRow, scanCol);
               continue;
            }
            if (Gem.isMovable(type) && (cells[scanRow][scanCol].tickCount & 0x40) == 64) {
               cells[scanRow][scanCol].tickCount &= ~0x3f6;
               cells[scanRow][scanCol].setAction(1);
               boardHelper.decrementCell(scanRow, scanCol);
               skillBar.tryUse(scanRow, scanCol, -1);
               GameTimer.sendCellMark(scanRow, scanCol);
               boardHelper.triggerNeighbors(scanRow, scanCol, false);
               ProgressBar.chainClear(scanRow, scanCol);

               GameController.frames.addEntry(92, scanRow, scanCol);
               continue;
            }
            // Otherwise, any of the bits 0x2, 0x4 or 0x8 sets bit 0x200 and schedules removal with
            // zero delay.
            if ((cells[scanRow][scanCol].tickCount & 0xe) == 0) {
               continue;
            }

            cells[scanRow][scanCol].tickCount |= 512;
            markForRemoval(scanRow, scanCol, 0);
         }
      }
   }

   private void updateMatches() {
      gemAnimator.update();
   }

   private void updatePoints() {
      turnController.update();
   }

   /**
    * boardSettled is read by the next frame's updateCounters and by spawning. startTurn also calls
    * this so the value is fresh right away.
    */
   private void updateSettled() {
      boardSettled = boardHelper.update();
   }

   /**
    * Requires selectMode to have set activeMode.
    */
   private void updateMode() {
      activeMode.tick();
   }

   private void updateScore() {
      hintSelector.update();
   }

   private void updateAnimations() {
      comboCounter.playComboEffect();
   }

   private void updateTimers() {
      spinEffect.update();
   }

   /**
    * Run the steps in this order. selectMode must come before activeMode.reset. computeLayout runs
    * after boardHelper.startLevel and replaces the offsets that were zeroed above.
    */
   public void reset() {
      flyingPiece.setLevel();

      scrollX = 0;
      scrollY = 0;
      offsetX = 0;
      offsetY = 0;

      boardSettled = false;

      scoring = false;
      SpinEffect.running = false;
      bonusA = 0;
      bonusB = 0;
      bonusC = 0;

      setOrigin(0, 0);
      GameTimer.reset();
      ComboMeter.reset();
      boardHelper.startLevel();
      progressBar.reset();
      selectMode();
      activeMode.reset();
      computeLayout();
   }

   /**
    * For example, setOrigin(0, 0) gives colCount 9 and rowCount 8, so the loops cover the whole
    * 9x8 array.
    */
   public void setOrigin(int x, int y) {
      originY = y;
      originX = x;
      rowCount = 8;
      colCount = originX + 9;
   }

   /**
    * Empty or invalid cells, and types that stay on removal, are passed to boardHelper.activate. A
    * gem already in stage 5 can only have its countdown shortened, and not at all for type 8:
    * countdown 4 with delay 2 becomes 2, while delay 6 leaves 4. Gems in any stage other than 3
    * are activated. A settled gem enters stage 5 with the given countdown.
    */
   public void markForRemoval(int cx, int cy, int delay) {
      int t = getCellColor(cx, cy, false, false);
      if (t == -1) {
         boardHelper.activate(cx, cy);
         return;
      }
      if (Gem.staysOnRemoval(t)) {
         boardHelper.activate(cx, cy);
         return;
      }
      int cs = getCellState(cx, cy);
      if (cs == 5) {
         if (t != 8 && cells[cx][cy].countdown >= delay) {
            cells[cx][cy].countdown = delay;
         }
         return;
      }
      if (cs != 3) {
         boardHelper.activate(cx, cy);
         return;
      }
      cells[cx][cy].setStage(5);
      cells[cx][cy].countdown = delay;
   }

   /**
    * Swaps only the references and leaves each gem's screen position unchanged.
    */
   public void swapCells(int p1x, int p1y, int p2x, int p2y) {
      swapTemp = cells[p1x][p1y];
      cells[p1x][p1y] = cells[p2x][p2y];
      cells[p2x][p2y] = swapTemp;
   }

   /**
    * Replaces whatever reference the slot held.
    */
   public void createCell(int x, int y, int newX, int newY, int newType, int newAction,
                          boolean rainbow) {
      cells[x][y] = new Gem(this, newX, newY, newType, newAction, rainbow);
   }

   /**
    * Sets both flags together, so true and false each need only one call.
    */
   public void setStable(boolean state) {
      idle = state;
      stable = state;
   }

   /**
    * Always restarts from the Gem.typeIds order. The shuffle is skipped while FlyingPiece is
    * active. Each slot swaps with a partner index from randomBelow(5), so partners come from the
    * first five slots. Because spawnTopRow draws only from the front of the array, this decides
    * which types spawn.
    */
   public void shuffleColors() {
      for (int j = 0; j < 6; j++)
         colorOrder[j] = Gem.typeIds[j];
      flyingPiece.setLevel();
      if (FlyingPiece.isActive())
         return;
      for (int i = 0; i < 6; i++) {
         int rnd = GameUtil.randomBelow(5);
         if (rnd == i) {
            continue;
         }
         int tempType = colorOrder[i];
         colorOrder[i] = colorOrder[rnd];
         colorOrder[rnd] = tempType;
      }
   }

   public void removeCell(int x, int y) {
      clearCell(x, y);
   }

   /**
    * Both cells must be non-null after the swap. Each gem snaps to its new slot: posY comes from
    * the first index and posX from the second. A gem landing at (2, 3) with zero offsets gets posY
    * 267 and posX 211.
    */
   public void swapCellsWithPositions(int cellAx, int cellAy, int cellBx, int cellBy) {
      swapTemp = cells[cellAx][cellAy];
      cells[cellAx][cellAy] = cells[cellBx][cellBy];
      cells[cellBx][cellBy] = swapTemp;

      cells[cellAx][cellAy].body.posY = rowToY(cellAx);
      cells[cellAx][cellAy].body.posX = columnToX(cellAy);

      cells[cellBx][cellBy].body.posY = rowToY(cellBx);
      cells[cellBx][cellBy].body.posX = columnToX(cellBy);
   }

   /**
    * SpinEffect.running is captured before spinEffect.start, and that captured value picks hurry
    * mode: energy 64 and the hurry variants of the grid clear and refill. The grid is refilled
    * before the marked cells and flags are processed. The helper resets follow, and updateSettled
    * runs last so boardSettled reflects the new grid.
    */
   public void startTurn() {
      boolean hurry = SpinEffect.running;
      stable = false;
      idle = false;
      needsTick = true;
      TurnController.hurryActive = false;
      TurnController.bonusActive = false;
      dropDelay = 0;
      swapDelay = 0;
      clearDelay = 0;
      energy = 0;
      if (hurry) {
         energy = 64;
      }
      hudPanel.onHide();
      comboCounter.reset();
      spinEffect.start();
      levelLoader.clearCells(hurry);
      levelLoader.fillGrid(hurry);
      boardHelper.handleMarkedCells();
      boardHelper.clearFlags();
      hintSelector.reset();
      swapHandler.reset();
      turnController.reset();
      MotionAnimator.resetAll();
      powerupController.clearState();
      touchSelector.cancel();
      hintController.clear();
      updateSettled();
   }

   public void selectMode() {
      switch (gameMode) {
         case 1: {
            activeMode = nullView;
            break;
         }
         case 2: {
            activeMode = slotView;
            break;
         }
         case 3: {
            activeMode = enemyPanel;
            break;
         }
      }
   }

   /**
    * Acts only on a valid gem in stage 5, so a cell already moved to stage 6 is not destroyed
    * twice. Outside a bonus it reports scoreValue * motion.speed at the gem's pixel position, for
    * example 10 * 3 = 30. It then runs the attached action. Sound 7 plays only when the skill bar
    * use succeeds, and sound 2 plays every time.
    */
   public void destroyCell(int cx, int cy) {
      int jewel = getCellColor(cx, cy, false, false);
      if (jewel != -1 && getCellState(cx, cy) == 5) {
         if (!TurnController.bonusActive) {
            int amount = cells[cx][cy].scoreValue * cells[cx][cy].motion.speed;
            int x = columnToX(cy);
            int y = rowToY(cx);
            GameController.frames.addFullEntry(81, jewel, amount, 0, x, y);
         }
         GameTimer.sendCellMark(cx, cy);
         boardHelper.activate(cx, cy);
         boardHelper.triggerNeighbors(cx, cy, true);
         gemAnimator.markAround(cx, cy);
         cells[cx][cy].setStage(6);
         int curr = cells[cx][cy].action;
         if (curr != 0 && !TurnController.bonusActive) {
            if (curr == 1) {
               cellActions.explodeMatching(cx, cy);
            }
            if (curr == 3) {
               cellActions.clearRow(cx, cy);
            }
            if (curr == 2) {
               cellActions.clearColumn(cx, cy);
            }
            if (curr == 5) {
               cellActions.queueCell(cx, cy);
            }
         }
         if (skillBar.tryUse(cx, cy, curr)) {
            SoundPlayer.queueSound(7);
         }
         cells[cx][cy].spawnEffect(jewel);
         SoundPlayer.queueSound(2);
      }
   }

   /**
    * updateCounters runs before gameplay so its flag resets apply this frame. updateSettled always
    * runs last, even when not in the play state.
    */
   public void update() {

      updateCounters();

      if (GameState.currentState == 6) {

         tickState();

         updateCells();

         updateDropper();

         spawnTopRow();

         updateBonus();

         updateBoard();
         updateMatches();
         updateAnimations();
         updateTimers();
         updateVisuals();
         updatePoints();
         updateMode();
         checkAllCleared();
         updateScore();
      }
      updateSettled();
   }

   /**
    * idle becomes true only if every present gem is in stage 3. Any unsettled gem clears both
    * flags and resets the hint selector, and then returns early.
    */
   public void checkAllCleared() {
      stable = idle;
      idle = true;
      int row = originX;
      while (row < colCount) {
         int col = originY;
         while (col < rowCount) {
            if (cells[row][col] != null && cells[row][col].stage != 3) {
               idle = false;
               stable = false;
               hintSelector.reset();
               return;
            }
            col++;
         }
         row++;
      }
   }
}
