/*
 * Runs a fixed pool of 100 short-lived sprite effects and drives each one frame by frame. spawn
 * puts a new Sprite into the first free slot, and update first lets the EventSpawner process its
 * events, then runs updateSprites. updateSprites advances each sprite's AnimationState, passes the
 * sprite to a handler chosen by its slot type, and then either removes it (once its selected flag
 * is set) or renders it. Many handlers also write shared game state as a side effect: GameBoard
 * statics, cells and flags, frame events, sounds and particles. The constructor builds the spawner
 * and the array, but attach must supply the board before any handler that reads board runs.
 */
package com.games.JewelsNinja.animation;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.board.Board;
import com.games.JewelsNinja.board.GameBoard;
import com.games.JewelsNinja.board.SkillBar;
import com.games.JewelsNinja.board.EndScreen;
import com.games.JewelsNinja.board.TurnController;
import com.games.JewelsNinja.board.PowerupController;
import com.games.JewelsNinja.core.GameState;
import com.games.JewelsNinja.core.ResourceIds;
import com.games.JewelsNinja.gameplay.BezierEase;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.games.JewelsNinja.gameplay.MotionAnimator;
import com.games.JewelsNinja.gameplay.ParticleManager;
import com.games.JewelsNinja.gameplay.SoundPlayer;
import com.games.JewelsNinja.screen.GameScreen;
import com.games.JewelsNinja.screen.LevelScreen;
import com.rabbit.gbd.c_2;

public class EffectManager {

  /**
   * Set by attach and shared with the spawner. Handlers read its touchSelector, hintSelector,
   * powerupController, turnController, skillBar and enemyPanel, so it must be set before they run.
   */
  public GameBoard board;
  public LevelScreen screen;
  /**
   * The pool. A null entry is a free slot, and the index that spawn returns is the sprite's
   * position here until removeSprite nulls it.
   */
  Sprite[] sprites;

  /**
   * Created in the constructor with a reference back to this manager. Its events are processed at
   * the start of every update, before the sprite pass.
   */
  private EventSpawner spawner;
  /**
   * Starting scale for updateStampIn, which shrinks it down to 1.
   */
  private final float baseScale = 7.0F;
  private final float screenHeight = 720.0F;

  /**
   * Read together with curveSteps by updateCurveStep. Stage k moves offsetX toward curveTargets[k]
   * in steps of curveSteps[k], and the two arrays must stay the same length.
   */
  private static final float[] curveTargets = { 0.0F, 1.2F, 0.9F, 1.0F };
  private static final float[] curveSteps = { 1.0F, 0.1F, 0.05F, 0.02F };
  public static final float[] scaleLevels = { 1.0F, 1.2F, 1.4F, 1.6F, 1.8F };
  public static final float[] offsetLevels = { -4.5F, -4.75F, -5.0F, -5.25F, -5.5F };
  public static final float[] ratioLevels = { 0.15F, 0.2F, 0.25F, 0.3F, 0.35F };
  public static final float[] radiusLevels = { 5.0F, 6.0F, 7.0F, 8.0F, 9.0F };
  /**
   * Upward launch speeds for updateDropGem, picked in turn through cycleIndex.
   */
  private static final float[] jumpSpeeds = { 4.5F, 5.0F, 5.5F };

  /**
   * Loop cursor shared by updateSprites, spawn and clear. Each of them resets it to 0 before
   * scanning.
   */
  private int spriteIndex;
  /**
   * Static, so the rotation through jumpSpeeds carries on across all drops and all instances. It
   * advances once per launch, always staying in 0..2.
   */
  private static int cycleIndex = 0;

  /**
   * Spins 8 degrees a frame, grows by 0.05 per frame to a cap of 1.5, then shrinks by 0.05 until
   * below zero. Starting from scale 1.0, that is about ten frames of growth and thirty of
   * shrinking before the sprite ends.
   */
  private void updateScalePulse(Sprite sprite)
  {
    sprite.effects.rotation += 8.0F;
    switch (sprite.effects.animationIndex) {

      case 0:
        sprite.effects.scaleX = sprite.effects.scaleX + 0.05F;
        sprite.effects.scaleY = sprite.effects.scaleY + 0.05F;

        if ((sprite.effects.scaleX >= 1.5F) || (sprite.effects.scaleY >= 1.5F)) {

          sprite.effects.scaleX = 1.5F;
          sprite.effects.scaleY = 1.5F;
          // Switching animationIndex to 1 is what moves the next frame into the shrinking branch.
          // animationIndex serves as the phase selector for this handler.
          sprite.effects.setAnimation(1);

        } 
        break;

      case 1:
        sprite.effects.scaleX = sprite.effects.scaleX - 0.05F;
        sprite.effects.scaleY = sprite.effects.scaleY - 0.05F;

        if ((sprite.effects.scaleX < 0.0F) || (sprite.effects.scaleY < 0.0F)) {

          sprite.effects.scaleX = 0.0F;
          sprite.effects.scaleY = 0.0F;
          // Setting selected makes updateSprites remove the sprite in this same pass, before it
          // would be rendered.
          sprite.selected = true;

        } 
        break;
    }

  }

  /**
   * Shows column frame + 1 of animation row 0 and adds offsetX to the rotation each frame. This
   * handler never moves posY itself; it only ends the sprite once posY passes 778.
   */
  private void updateSpinDrop(Sprite sprite)
  {
    sprite.effects.currentFrame = sprite.effects.animations[0][sprite.frame + 1];
    sprite.effects.rotation += sprite.offsetX;

    if (sprite.effects.posY > 778.0F)
      sprite.selected = true;
  }

  /**
   * The frame field is used as a four-step phase here. Step 0 stretches to 1.3, step 1 settles
   * back to 1.0, step 2 holds, and step 3 fades out. The sprite rises by 0.4 per scaled frame the
   * whole time.
   */
  private void updateBounceOut(Sprite sprite)
  {
    sprite.effects.posY -= GameUtil.toFrameScaled(0.4F);

    switch (sprite.frame) {

      case 0:
        sprite.effects.scaleY = sprite.effects.scaleY + GameUtil.toFrameScaled(0.02F);

        if (sprite.effects.scaleY > 1.3F) {

          sprite.effects.scaleY = 1.3F;
          sprite.frame = 1;

        } 
        break;

      case 1:
        sprite.effects.scaleY = sprite.effects.scaleY - GameUtil.toFrameScaled(0.02F);

        if (sprite.effects.scaleY < 1.0F) {

          sprite.effects.scaleY = 1.0F;
          sprite.frame = 2;

        } 
        break;

      case 2:
        // column is reused as the hold counter. Starting from 0, the 49th frame raises it to 49,
        // which is above 48, and the fade begins.
        if (++sprite.column > 48)
          sprite.frame = 3;
        break;

      case 3:
        // Fading by 0.03 per scaled frame takes a fully opaque sprite about 34 scaled frames to
        // reach zero.
        sprite.effects.tintAlpha -= GameUtil.toFrameScaled(0.03F);
        if (sprite.effects.tintAlpha < 0.0F) {

          sprite.effects.tintAlpha = 0.0F;
          sprite.selected = true;

        }
        break;
    } 

    // Copying scaleY keeps the scale uniform, because every phase above changes only scaleY.
    sprite.effects.scaleX = sprite.effects.scaleY;
  }

  /**
   * Phase 0 grows scaleY toward 1 while holding offsetX at -100 and seeding MotionAnimator channel
   * 2 with that value. Phase 1 steps channel 2 and places offsetX at its progress minus 100. Phase
   * 2 shrinks scaleY toward 0. AnimationState's finished flag moves the sprite from phase 0 to 1
   * and from 1 to 2.
   */
  private void updateDamageNumberA(Sprite sprite)
  {
    switch (sprite.effects.animationIndex) {

      case 0:
        sprite.effects.scaleY += GameUtil.approach(sprite.effects.scaleY, 1.0D, 0.10000000149011612D);
        sprite.offsetX = -100.0F;
        MotionAnimator.setProgress(2, sprite.offsetX);

        if (sprite.effects.finished) {
          sprite.effects.setAnimation(1);
        }
        break;

      case 1:
        MotionAnimator.stepAnimation(2, MotionAnimator.ranges, MotionAnimator.steps);
        // MotionAnimator channel 2 is static state, and updateDamageNumberB steps the same
        // channel.
        sprite.offsetX = (MotionAnimator.getProgress(2) - 100.0F);

        if (sprite.effects.finished) {
          sprite.effects.setAnimation(2);
        }
        break;

      case 2:
        sprite.effects.scaleY += GameUtil.approach(sprite.effects.scaleY, 0.0D, 0.10000000149011612D);

        // The sprite ends only when scaleY lands exactly on 0.0F, so this relies on the approach
        // step reaching the target value exactly.
        if (sprite.effects.scaleY == 0.0F) {
          sprite.selected = true;
        }
        break;
    }

    // Runs in every phase, including the frame that sets selected, with offsetX as the X value and
    // depth one above the sprite's own.
    c_2.f.a(452, sprite.offsetX, sprite.effects.posY, sprite.effects.depth + 1, 1.0F, 1.0F, 1.0F, 1.0F, sprite.effects.scaleX, sprite.effects.scaleY, 0.0F, false, false);
  }

  /**
   * Same three phases as updateDamageNumberA, but phase 1 subtracts 70 instead of 100 from the
   * channel 2 progress, and image 453 is passed below.
   */
  private void updateDamageNumberB(Sprite sprite)
  {
    switch (sprite.effects.animationIndex) {

      case 0:
        sprite.effects.scaleY = (float)(sprite.effects.scaleY + GameUtil.approach(sprite.effects.scaleY, 1.0D, 0.10000000149011612D));
        sprite.offsetX = -100.0F;
        MotionAnimator.setProgress(2, sprite.offsetX);

        if (sprite.effects.finished) {
          sprite.effects.setAnimation(1);
        }
        break;

      case 1:
        MotionAnimator.stepAnimation(2, MotionAnimator.ranges, MotionAnimator.steps);
        sprite.offsetX = (MotionAnimator.getProgress(2) - 70.0F);

        if (sprite.effects.finished) {
          sprite.effects.setAnimation(2);
        }
        break;

      case 2:
        sprite.effects.scaleY = (float)(sprite.effects.scaleY + GameUtil.approach(sprite.effects.scaleY, 0.0D, 0.10000000149011612D));

        if (sprite.effects.scaleY == 0.0F) {
          sprite.selected = true;
        }
        break;
    }

    c_2.f.a(453, sprite.offsetX, sprite.effects.posY, sprite.effects.depth + 1, 1.0F, 1.0F, 1.0F, 1.0F, sprite.effects.scaleX, sprite.effects.scaleY, 0.0F, false, false);
  }

  /**
   * Same body as updateSpinDrop; used for slot 51.
   */
  private void updateSpinDropB(Sprite sprite)
  {
    sprite.effects.currentFrame = sprite.effects.animations[0][sprite.frame + 1];
    sprite.effects.rotation += sprite.offsetX;

    if (sprite.effects.posY > 778.0F)
      sprite.selected = true;
  }

  /**
   * Used for slot 52. The sprite lasts exactly as long as its current animation and is rendered on
   * each frame until then.
   */
  private void finishWhenFinishedE(Sprite sprite)
  {
    if (sprite.effects.finished)
      sprite.selected = true;
  }

  /**
   * Same body as updateSpinDrop; used for slot 53.
   */
  private void updateSpinDropC(Sprite sprite)
  {
    sprite.effects.currentFrame = sprite.effects.animations[0][sprite.frame + 1];
    sprite.effects.rotation += sprite.offsetX;

    if (sprite.effects.posY > 778.0F)
      sprite.selected = true;
  }

  /**
   * Same body as updateSpinDrop; used for slot 54.
   */
  private void updateSpinDropD(Sprite sprite)
  {
    sprite.effects.currentFrame = sprite.effects.animations[0][sprite.frame + 1];
    sprite.effects.rotation += sprite.offsetX;

    if (sprite.effects.posY > 778.0F)
      sprite.selected = true;
  }

  /**
   * Used for slot 70. It ends the sprite on the frame its animation reports finished.
   */
  private void finishWhenFinishedD(Sprite sprite)
  {
    if (sprite.effects.finished)
      sprite.selected = true;
  }

  /**
   * Types in this list may only take pool slots 0..69 (see spawn). Every other type may use all
   * 100 slots.
   */
  private boolean isSpecialType(int type)
  {
    boolean flag = false;

    switch (type) {

      case 2:
      case 9:
      case 21:
      case 51:
      case 52:
      case 53:
      case 54:
      case 80:
      case 81:
      case 92:
      case 96:
        flag = true;
        break;
    }

    return flag;
  }

  /**
   * Calls image.b() and drops the image reference before freeing the slot. An empty slot is
   * skipped, so clear can sweep all 100 indices.
   */
  private void removeSprite(int index)
  {
    if (sprites[index] != null) {

      if (sprites[index].image != null) {

        sprites[index].image.b();
        sprites[index].image = null;

      } 
      sprites[index] = null;

    } 
  }

  /**
   * Phase 0 turns column, read as an angle in degrees, into a unit velocity: column 0 gives (1, 0)
   * and column 180 gives (-1, 0). Phase 1 waits for the sprite to leave the screen. With frame 2
   * the sprite is flipped and leaves past X 530; with any other frame it leaves past X -50.
   */
  private void updateFlyAcross(Sprite sprite)
  {
    double angle = 0.0D;
    switch (sprite.effects.animationIndex) {

      case 0:
        angle = GameUtil.toRadians(sprite.column);

        sprite.effects.velX = (float)(1.0D * Math.cos(angle));
        sprite.effects.velY = (float)(1.0D * Math.sin(angle));

        sprite.effects.setAnimation(1);
        break;

      case 1:
        if (sprite.frame == 2)
        {
          sprite.effects.flipX = true;

          if (sprite.effects.posX > 530.0F)
            sprite.selected = true;
        }
        else if (sprite.effects.posX < -50.0F) {
          sprite.selected = true;
        }
        break;
    }

    // Tracks the screen scroll every frame, so the sprite is offset by the current
    // GameScreen.scrollY.
    sprite.effects.offsetY = GameScreen.scrollY;
  }

  /**
   * One pass over all 100 slots. Each live sprite first advances its AnimationState, then runs the
   * handler for its slot type. After that it is either removed (when selected) or rendered, so a
   * sprite that finishes this frame is never drawn again. Nothing runs while GameState.sceneId is 9.
   */
  private void updateSprites()
  {
    if (GameState.sceneId != 9)
    {
      spriteIndex = 0;
      while (spriteIndex < 100)
      {

        if (sprites[spriteIndex] != null)
        {
          // The AnimationState is advanced before the handler runs, so the finished flags and
          // positions the handlers test are already current for this frame.
          sprites[spriteIndex].effects.update();
          switch (sprites[spriteIndex].slot) {

            case 1:
            case 3:
            case 4:
            case 5:
            case 7:
            case 10:
            case 11:
            case 12:
            case 14:
            case 16:
            case 20:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            // Every type listed here, and every unlisted type, is marked done on its first pass.
            // It is removed before it is ever rendered.
            default:
              sprites[spriteIndex].selected = true;
              break;

            case 8:
              updateCollectGem(sprites[spriteIndex]);
              break;

            case 19:
              idleSprite(sprites[spriteIndex]);
              break;

            case 70:
              finishWhenFinishedD(sprites[spriteIndex]);
              break;

            case 18:
              updateSettleGlow(sprites[spriteIndex]);
              break;

            case 23:
              updateSpinDrop(sprites[spriteIndex]);
              break;

            case 2:
              updateDrift(sprites[spriteIndex]);
              break;

            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
              updateBounceOut(sprites[spriteIndex]);
              break;

            case 91:
              updateTargetMove(sprites[spriteIndex]);
              break;

            case 9:
              updateFadeOut(sprites[spriteIndex]);
              break;

            case 94:
              updateHomingGem(sprites[spriteIndex]);
              break;

            case 92:
              updateAnchorFade(sprites[spriteIndex]);
              break;

            case 89:
              updateStampIn(sprites[spriteIndex]);
              break;

            case 86:
              updateCurveStep(sprites[spriteIndex]);
              break;

            case 71:
              updateFlyAcross(sprites[spriteIndex]);
              break;

            case 95:
              updateAnchorFadeB(sprites[spriteIndex]);
              break;

            case 51:
              updateSpinDropB(sprites[spriteIndex]);
              break;

            case 52:
              finishWhenFinishedE(sprites[spriteIndex]);
              break;

            case 53:
              updateSpinDropC(sprites[spriteIndex]);
              break;

            case 13:
              updateBeamMove(sprites[spriteIndex]);
              break;

            case 21:
              updateStopSelection(sprites[spriteIndex]);
              break;

            case 15:
              finishWhenFinishedB(sprites[spriteIndex]);
              break;

            case 88:
              updateOrbitGem(sprites[spriteIndex]);
              break;

            case 54:
              updateSpinDropD(sprites[spriteIndex]);
              break;

            case 96:
              updateFallOff(sprites[spriteIndex]);
              break;

            case 87:
              updateScaleTween(sprites[spriteIndex]);
              break;

            case 17:
              finishWhenFinishedC(sprites[spriteIndex]);
              break;

            case 84:
              updateDamageNumberA(sprites[spriteIndex]);
              break;

            case 6:
              finishWhenFinished(sprites[spriteIndex]);
              break;

            case 80:
              updateNumberPopup(sprites[spriteIndex]);
              break;

            case 85:
              updateDamageNumberB(sprites[spriteIndex]);
              break;

            case 90:
              updateSpinUp(sprites[spriteIndex]);
              break;

            case 81:
              updateNumberPopupB(sprites[spriteIndex]);
              break;

            case 22:
              updateScalePulse(sprites[spriteIndex]);
              break;

            case 82:
              updateArcMove(sprites[spriteIndex]);
              break;

            case 83:
              updateDropGem(sprites[spriteIndex]);
              break;

          }

          // Removal is checked after the handler, so a sprite that finishes this frame is freed at
          // once and its slot can be reused by the next spawn.
          if (sprites[spriteIndex].selected)
            removeSprite(spriteIndex);
          else {
            sprites[spriteIndex].effects.render();
          }
        } 
        ++spriteIndex;
      }
    }

  }

  /**
   * Clears GameBoard.swapPending on every frame the sprite exists. The frame field chooses both
   * the image and the effect that is applied on arrival. For frames 0 to 2 the image also depends
   * on SkillBar.hasBonusSlot.
   */
  private void updateTargetMove(Sprite sprite)
  {
    GameBoard.swapPending = false;
    switch (sprite.frame) {

      case 0:
        if (SkillBar.hasBonusSlot != false)
          sprite.effects.currentFrame = 435;
        else {
          sprite.effects.currentFrame = 443;
        }
        break;

      case 1:
        if (SkillBar.hasBonusSlot != false)
          sprite.effects.currentFrame = 434;
        else {
          sprite.effects.currentFrame = 442;
        }
        break;

      case 2:
        if (SkillBar.hasBonusSlot != false)
          sprite.effects.currentFrame = 433;
        else {
          sprite.effects.currentFrame = 441;
        }
        break;

      case 3:
        sprite.effects.currentFrame = 427;
        break;

      case 4:
        sprite.effects.currentFrame = 426;
        break;

      case 5:
        sprite.effects.currentFrame = 425;
        break;

      case 6:
        sprite.effects.currentFrame = 422;
        break;

      case 7:
        sprite.effects.currentFrame = 419;
        break;

      case 8:
        sprite.effects.currentFrame = 419;
        break;

      case 9:
        sprite.effects.currentFrame = 46;
        break;

      case 10:
        sprite.effects.currentFrame = 607;
        break;

      default:
        // Any frame value above 10 gets currentFrame -1.
        sprite.effects.currentFrame = -1;
        break;
    }

    double angle;
    switch (sprite.effects.animationIndex) {

      case 0:
        // Phase 0 stays put until GameBoard.hasMoveAvailable succeeds. The third argument is true
        // only for frame 9.
        if (GameBoard.hasMoveAvailable(true, true, sprite.frame == 9))
        {
          // scanX is stored as column and fed to rowToY, while scanY is stored as row and fed to
          // columnToX. The pair must be passed to clearCell and setCellFlags in this same order.
          sprite.column = GameBoard.scanX;
          sprite.row = GameBoard.scanY;
          sprite.offsetX = GameBoard.columnToX(GameBoard.scanY);
          sprite.offsetY = GameBoard.rowToY(GameBoard.scanX);

          angle = Math.atan2(sprite.offsetY - sprite.effects.posY, sprite.offsetX - sprite.effects.posX);

          // The speed is 8 along the line toward the target, and AnimationState then moves the
          // sprite by this velocity.
          sprite.effects.velX = (float)(8.0D * Math.cos(angle));
          sprite.effects.velY = (float)(8.0D * Math.sin(angle));

          sprite.effects.setAnimation(1);
        }
        break;

      case 1:
        sprite.effects.rotation += 8.0F;

        // Arrival is tested on Y alone, so this handler assumes the target lies at or below the
        // point where the flight started.
        if (sprite.effects.posY >= sprite.offsetY) {

          sprite.effects.velX = 0.0F;
          sprite.effects.velY = 0.0F;
          sprite.effects.posX = sprite.offsetX;
          sprite.effects.posY = sprite.offsetY;

          // Frames 0, 1, 2 and 10 empty the cell before setting their flag, frames 3 to 8 only set
          // a flag, and frame 9 selects the cell through touchSelector instead.
          switch (sprite.frame) {

            case 0:
              GameBoard.clearCell(sprite.column, sprite.row);
              Board.setCellFlags(sprite.column, sprite.row, 33554432);
              break;

            case 1:
              GameBoard.clearCell(sprite.column, sprite.row);
              Board.setCellFlags(sprite.column, sprite.row, 16777216);
              break;

            case 2:
              GameBoard.clearCell(sprite.column, sprite.row);
              Board.setCellFlags(sprite.column, sprite.row, 8388608);
              break;

            case 3:
              Board.setCellFlags(sprite.column, sprite.row, 524288);
              break;

            case 4:
              Board.setCellFlags(sprite.column, sprite.row, 262144);
              break;

            case 5:
              Board.setCellFlags(sprite.column, sprite.row, 131072);
              break;

            case 6:
              Board.setCellFlags(sprite.column, sprite.row, 4194304);
              break;

            case 7:
              Board.setCellFlags(sprite.column, sprite.row, 2097152);
              break;

            case 8:
              Board.setCellFlags(sprite.column, sprite.row, 1048576);
              break;

            case 9:
              board.touchSelector.select(sprite.column, sprite.row);
              break;

            case 10:
              GameBoard.clearCell(sprite.column, sprite.row);
              Board.setCellFlags(sprite.column, sprite.row, 134217728);
              break;
          }

          // Runs on every arrival, whatever the frame value, just before the sprite ends.
          board.hintSelector.reset();
          sprite.selected = true;
        }
        break;
    }
  }

  /**
   * Rotates by offsetX per scaled frame and shows frame directly as its image. It ends once posY
   * passes 778.
   */
  private void updateDrift(Sprite sprite)
  {
    sprite.effects.currentFrame = sprite.frame;
    sprite.effects.rotation += GameUtil.toFrameScaled(sprite.offsetX);

    if (sprite.effects.posY > 778.0F)
      sprite.selected = true;
  }

  /**
   * column is used as the stage index into curveTargets and curveSteps. For example, starting at
   * offsetX 0, stage 0 matches at once. Stage 1 then climbs to 1.2 in steps of 0.1, stage 2 drops
   * to 0.9 in steps of 0.05, and stage 3 eases to 1.0 in steps of 0.02.
   */
  private void updateCurveStep(Sprite sprite)
  {
    sprite.effects.currentFrame = sprite.frame;

    sprite.offsetX = (float)(sprite.offsetX + GameUtil.approach(sprite.offsetX, curveTargets[sprite.column], curveSteps[sprite.column]));

    // The index stops at the last stage, so the curve settles at 1.0 and the lookups stay within
    // 0..3. This handler never sets selected.
    if ((sprite.offsetX == curveTargets[sprite.column]) && (sprite.column < curveSteps.length - 1))
      sprite.column += 1;

    // Keeps the sprite pinned to the end-screen panel's X position every frame and draws it at
    // depth 7.
    sprite.effects.offsetX = EndScreen.getPanelX();
    sprite.effects.scaleX = sprite.offsetX;
    sprite.effects.scaleY = sprite.offsetX;
    sprite.effects.depth = 7;
  }

  /**
   * Ends when sprite.image.f() returns false. Meanwhile it changes the scale of the gem's own
   * AnimationState, not the sprite's: first toward 1.3 in steps of 0.08, then back toward 1.0 in
   * steps of 0.04.
   */
  private void updateScaleTween(Sprite sprite)
  {
    sprite.image.c(2);
    sprite.image.b(sprite.gem.body.posX, sprite.gem.body.posY);

    if (!sprite.image.f()) {
      sprite.selected = true;
    }

    AnimationState gemState = sprite.gem.body;
    switch (sprite.effects.animationIndex) {

      case 0:
        gemState.scaleX = (float)(gemState.scaleX + GameUtil.approach(gemState.scaleX, 1.2999999523162842D, 0.07999999821186066D));
        gemState.scaleY = (float)(gemState.scaleY + GameUtil.approach(gemState.scaleY, 1.2999999523162842D, 0.07999999821186066D));

        // The move to phase 1 needs scaleX to equal exactly 1.3F.
        if (gemState.scaleX == 1.3F) {
          sprite.effects.setAnimation(1);
        }
        break;

      case 1:
        gemState.scaleX = (float)(gemState.scaleX + GameUtil.approach(gemState.scaleX, 1.0D, 0.03999999910593033D));
        gemState.scaleY = (float)(gemState.scaleY + GameUtil.approach(gemState.scaleY, 1.0D, 0.03999999910593033D));
        break;
    }
  }

  /**
   * When a gem is attached the sprite follows it each frame. After that it runs the same
   * grow-then-shrink pulse and 8-degree spin as updateScalePulse.
   */
  private void updateAnchorFade(Sprite sprite)
  {
    if (sprite.gem != null) {

      sprite.effects.posX = sprite.gem.body.posX;
      sprite.effects.posY = sprite.gem.body.posY;

    }

    sprite.effects.rotation += 8.0F;

    switch (sprite.effects.animationIndex) {
    case 0:
      sprite.effects.scaleX = sprite.effects.scaleX + 0.05F;
      sprite.effects.scaleY = sprite.effects.scaleY + 0.05F;

      if ((sprite.effects.scaleX >= 1.5F) || (sprite.effects.scaleY >= 1.5F))
      {
        sprite.effects.scaleX = 1.5F;
        sprite.effects.scaleY = 1.5F;
        sprite.effects.setAnimation(1);
      }

      break;

    case 1:
      sprite.effects.scaleX = sprite.effects.scaleX - 0.05F;
      sprite.effects.scaleY = sprite.effects.scaleY - 0.05F;

      if ((sprite.effects.scaleX < 0.0F) || (sprite.effects.scaleY < 0.0F))
      {
        sprite.effects.scaleX = 0.0F;
        sprite.effects.scaleY = 0.0F;
        sprite.selected = true;
      }

      break;
    }
  }

  /**
   * frame is the row and column is the column of the target cell. If that cell is empty at the
   * start of any frame, the sprite ends at once.
   */
  private void updateHomingGem(Sprite sprite)
  {
    if (GameBoard.cells[sprite.frame][sprite.column] == null) {
      sprite.selected = true;
    }
    else {

      switch (sprite.effects.animationIndex) {

        case 0:
             {
          int targetY = GameBoard.rowToY(sprite.frame);
          int targetX = GameBoard.columnToX(sprite.column);

          // Both offsets at zero mark the first frame, so the step sizes are worked out only once,
          // from the heading at launch.
          if ((sprite.offsetX == 0.0F) && (sprite.offsetY == 0.0F))
          {
            double angle = Math.atan2(targetY - sprite.effects.posY, targetX - sprite.effects.posX);

            // The absolute values become per-axis step sizes, and the target handed to approach
            // sets the direction. For example, a target straight to the right gives steps of 8 and
            // 0.
            sprite.offsetX = Math.abs((float)(8.0D * Math.cos(angle)));
            sprite.offsetY = Math.abs((float)(8.0D * Math.sin(angle)));
          }

          sprite.effects.posX += GameUtil.approach(sprite.effects.posX, targetX, GameUtil.toFrameScaled(sprite.offsetX));

          sprite.effects.posY += GameUtil.approach(sprite.effects.posY, targetY, GameUtil.toFrameScaled(sprite.offsetY));

          if (GameBoard.cells[sprite.frame][sprite.column] == null)
          {
            sprite.effects.setAnimation(1);
          }
          else if ((targetX == (int) sprite.effects.posX) && (targetY == (int) sprite.effects.posY))
          {
            sprite.effects.setAnimation(1);

            GameBoard.cells[sprite.frame][sprite.column].timer = 0;
            GameBoard.cells[sprite.frame][sprite.column].moveMode = sprite.row;
            GameBoard.cells[sprite.frame][sprite.column].setStage(3);

            GameController.frames.addEntry(95, sprite.frame, sprite.column);
            // Posts the cell event and then a full event carrying the cell's type, 500, 0 and the
            // target point.
            GameController.frames.addFullEntry(81, GameBoard.cells[sprite.frame][sprite.column].type, 500, 0, targetX, targetY);
          }

          break;
             }

        // Phase 1 calls image.c(0) and keeps the sprite until image.f() returns false.
        case 1:
          sprite.image.c(0.0F);

          if (!sprite.image.f()) {
            sprite.selected = true;
          }
          break;
      }

      // Runs in both phases while the cell exists, passing the current position to the image.
      sprite.image.b(sprite.effects.posX, sprite.effects.posY);
    }
  }

  private void updateAnchorFadeB(Sprite sprite)
  {
    if (sprite.gem != null) {

      sprite.effects.posX = sprite.gem.body.posX;
      sprite.effects.posY = sprite.gem.body.posY;

    }

    sprite.effects.rotation += 8.0F;

    switch (sprite.effects.animationIndex) {

      case 0:
        sprite.effects.scaleX = sprite.effects.scaleX + 0.05F;
        sprite.effects.scaleY = sprite.effects.scaleY + 0.05F;

        if ((sprite.effects.scaleX >= 1.5F) || (sprite.effects.scaleY >= 1.5F)) {

          sprite.effects.scaleX = 1.5F;
          sprite.effects.scaleY = 1.5F;
          sprite.effects.setAnimation(1);

        }
        break;

      case 1:
        sprite.effects.scaleX = sprite.effects.scaleX - 0.05F;
        sprite.effects.scaleY = sprite.effects.scaleY - 0.05F;

        if ((sprite.effects.scaleX < 0.0F) || (sprite.effects.scaleY < 0.0F)) {

          sprite.effects.scaleX = 0.0F;
          sprite.effects.scaleY = 0.0F;
          sprite.selected = true;

        }
        break;
    }

  }

  private void finishWhenFinished(Sprite sprite)
  {
    if (sprite.effects.finished)
      sprite.selected = true;
  }

  private void updateNumberPopup(Sprite sprite)
  {
    switch (sprite.effects.animationIndex) {

      case 0:
        sprite.effects.scaleY += GameUtil.approach(sprite.effects.scaleY, 2.0D, 0.05000000074505806D);

        if (sprite.effects.scaleY == 2.0F) {
          sprite.effects.setAnimation(1);
        }

        sprite.effects.tintAlpha = 1.0F;
        break;

      case 1:
        sprite.effects.scaleY += GameUtil.approach(sprite.effects.scaleY, 1.5D, 0.029999999329447746D);

        if (sprite.effects.finished) {
          sprite.effects.setAnimation(2);
        }

        break;

      case 2:
        sprite.effects.tintAlpha -= GameUtil.toFrameScaled(0.05F);

        if (sprite.effects.tintAlpha <= 0.0F) {

          sprite.effects.tintAlpha = 0.0F;
          sprite.selected = true;

        } 
        break;
    }

    sprite.effects.scaleX = sprite.effects.scaleY;
    sprite.effects.posY -= GameUtil.toFrameScaled(0.5F);

    GameUtil.drawDigitsScaled(sprite.column, sprite.effects.posX, sprite.effects.posY, (int)(8.0F * sprite.effects.scaleY), 1, 5, ResourceIds.gemImageIdsD, sprite.effects.depth, sprite.effects.tintAlpha, sprite.effects.scaleY, 1.0F);
  }

  private void updateNumberPopupB(Sprite sprite)
  {
    switch (sprite.effects.animationIndex) {

      case 0:
        sprite.effects.scaleY += GameUtil.toFrameScaled(0.05F);

        if (sprite.effects.scaleY >= 1.0F) {

          sprite.effects.scaleY = 1.0F;
          sprite.effects.setAnimation(1);

        }

        sprite.effects.tintAlpha = 1.0F;
        break;

      case 1:
        if (sprite.effects.finished) {
          sprite.effects.setAnimation(2);
        }
        break;

      case 2:
        sprite.effects.tintAlpha -= GameUtil.toFrameScaled(0.05F);

        if (sprite.effects.tintAlpha <= 0.0F) {

          sprite.effects.tintAlpha = 0.0F;
          sprite.selected = true;

        } 
        break;
    }

    sprite.effects.scaleX = sprite.effects.scaleY;
    sprite.effects.posY -= GameUtil.toFrameScaled(0.5F);

    GameUtil.drawDigitsScaled(sprite.column, sprite.effects.posX, sprite.effects.posY, (int)(14.0F * sprite.effects.scaleY), 1, 5, ResourceIds.gemImageIdsE, 6, sprite.effects.tintAlpha, sprite.effects.scaleY, 1.0F);
  }

  /**
   * Frame and column give the target cell, and offsetX and offsetY hold the fixed start point.
   * alpha is reused as the curve progress from 0 to 1. While the flight lasts it forces needsTick
   * and spawnDone false and marks the powerup controller changed on every frame.
   */
  private void updateOrbitGem(Sprite sprite)
  {
    if (GameBoard.cells[sprite.frame][sprite.column] == null) {
      sprite.selected = true;
    }
    else {

      GameBoard.needsTick = false;
      GameBoard.spawnDone = false;
      board.powerupController.changed = true;

      sprite.effects.rotation += 8.0F;

      sprite.effects.scaleX = 0.8F;
      sprite.effects.scaleY = 0.8F;

      float initX = sprite.offsetX;
      float initY = sprite.offsetY;
      float targetX = GameBoard.columnToX(sprite.column);
      float targetY = GameBoard.rowToY(sprite.frame);

      float dx = targetX - initX;
      float dy = targetY - initY;
      float angle = com.rabbit.gbd.math.c.a(dy, dx);
      float arcAngle;
      // Row 1 sets the control direction relative to the start-to-target angle. Any other row uses
      // a fixed value that does not depend on where the target is.
      if (sprite.row == 1) {
        arcAngle = angle - 0.62831855F;
      }
      else {
        arcAngle = 0.62831855F;
      }

      // The control point lies twice the straight distance from the start. For example, a target
      // 100 pixels away gives a control point 200 pixels out.
      float distance = (float)Math.sqrt(dx * dx + dy * dy) * 2.0F;
      float controlX1 = initX + distance * com.rabbit.gbd.math.c.b(arcAngle);
      float controlY1 = initY + distance * com.rabbit.gbd.math.c.a(arcAngle);

      // Progress moves by up to 0.015 per frame, so a flight from 0 takes about 67 frames.
      sprite.alpha = (float)(sprite.alpha + GameUtil.approach(sprite.alpha, 1.0D, 0.015D));

      // Both inner control points are the same point. X and Y go through two different BezierEase
      // functions.
      sprite.effects.posX = BezierEase.interpolate(initX, controlX1, controlX1, targetX, sprite.alpha);
      sprite.effects.posY = BezierEase.interpolateSmooth(initY, controlY1, controlY1, targetY, sprite.alpha);

      sprite.image.b(sprite.effects.posX, sprite.effects.posY);

      // Completion needs alpha to reach exactly 1.0F. The finishing steps then run once, because
      // selected removes the sprite in this same pass.
      if (sprite.alpha == 1.0F) {

        sprite.selected = true;

        board.markForRemoval(sprite.frame, sprite.column, 0);

        GameBoard.cells[sprite.frame][sprite.column].tickCount |= 0x200;

        ParticleManager.getParticleAt(1, GameBoard.columnToX(sprite.column), GameBoard.rowToY(sprite.frame), sprite.effects.depth + 1);

      } 
    } 
  }

  /**
   * Follows the same target cell and first-frame speed setup as updateHomingGem, with speed 7. It
   * adds one to GameBoard.matchCount on every frame while the cell exists, not once per sprite.
   */
  private void updateCollectGem(Sprite sprite)
  {
    if (GameBoard.cells[sprite.frame][sprite.column] == null) {
      sprite.selected = true;
    }
    else {

      GameBoard.matchCount++;

      int typeIndex = GameBoard.cells[sprite.frame][sprite.column].type - 1;

      // typeIndex + 1 is just the cell's type. For example, a type 3 gem uses column 3 of the row
      // for the current phase.
      sprite.effects.currentFrame = sprite.effects.animations[sprite.effects.animationIndex][typeIndex + 1];

      switch (sprite.effects.animationIndex) {

        case 0:
             {
          int targetY = GameBoard.rowToY(sprite.frame);
          int targetX = GameBoard.columnToX(sprite.column);

          if ((sprite.offsetX == 0.0F) && (sprite.offsetY == 0.0F))
          {
            double angle = Math.atan2(targetY - sprite.effects.posY, targetX - sprite.effects.posX);

            sprite.offsetX = Math.abs((float)(7.0D * Math.cos(angle)));
            sprite.offsetY = Math.abs((float)(7.0D * Math.sin(angle)));
          }

          sprite.effects.posX += GameUtil.approach(sprite.effects.posX, targetX, GameUtil.toFrameScaled(sprite.offsetX));

          sprite.effects.posY += GameUtil.approach(sprite.effects.posY, targetY, GameUtil.toFrameScaled(sprite.offsetY));

          if (GameBoard.cells[sprite.frame][sprite.column] == null)
          {
            sprite.effects.setAnimation(1);
            break;
          }
          else if ((targetX == (int) sprite.effects.posX) && (targetY == (int) sprite.effects.posY))
          {
            sprite.effects.setAnimation(1);

            // Row 0 only resets the timer and sets bit 0x200 of tickCount. Any other row records
            // row as the moveMode and posts event 95.
            if (sprite.row == 0) {

              GameBoard.cells[sprite.frame][sprite.column].timer = 0;

              GameBoard.cells[sprite.frame][sprite.column].tickCount |= 0x200;

            } else if (TurnController.isIdle() != false) {
              // When the turn controller is idle the timer is delayed by the next powerup id. For
              // example, nextId 2 gives 80 + 48 = 128.
              GameBoard.cells[sprite.frame][sprite.column].timer = 80 + 24 * PowerupController.nextId();
              GameBoard.cells[sprite.frame][sprite.column].moveMode = sprite.row;

              GameController.frames.addEntry(95, sprite.frame, sprite.column);
            }
            else {
              GameBoard.cells[sprite.frame][sprite.column].timer = 0;
              GameBoard.cells[sprite.frame][sprite.column].moveMode = sprite.row;
              GameBoard.cells[sprite.frame][sprite.column].setStage(3);

              GameController.frames.addEntry(95, sprite.frame, sprite.column);
              GameController.frames.addFullEntry(81, GameBoard.cells[sprite.frame][sprite.column].type, 500, 0, targetX, targetY);

            }

            break;
          }

          // While still flying, emit a trail event every few frames; the interval grows with the cascade count
          int trailInterval = 2;

          // For example, cascadeCount 12 gives an interval of 4. With alpha starting at 0, event 9
          // then fires when the count reaches 4, 8, 12, and so on.
          if (GameBoard.cascadeCount < 5)
            trailInterval = 2;

          if ((GameBoard.cascadeCount >= 5) && (GameBoard.cascadeCount < 10))
            trailInterval = 3;

          if ((GameBoard.cascadeCount >= 10) && (GameBoard.cascadeCount < 20))
            trailInterval = 4;

          if (GameBoard.cascadeCount >= 20) {
            trailInterval = 5;
          }
          // alpha is reused here as a per-frame counter. Event 9 is posted on every frame whose
          // count is a multiple of trailInterval, so a higher cascade count means fewer trail events.
          sprite.alpha = (sprite.alpha + 1.0F);
          if (sprite.alpha % trailInterval == 0.0F) {

            GameController.frames.addFullEntry(9, sprite.frame, sprite.column, 0, (int)sprite.effects.posX, (int)sprite.effects.posY);

          }

          break;
             }

        case 1:
          // Grows by 0.5 and fades by 0.1 per scaled frame, so a fully opaque sprite is gone after
          // about ten scaled frames.
          sprite.effects.scaleX += GameUtil.toFrameScaled(0.5F);
          sprite.effects.scaleY += GameUtil.toFrameScaled(0.5F);
          sprite.effects.tintAlpha -= GameUtil.toFrameScaled(0.1F);

          if (sprite.effects.tintAlpha <= 0.0F)
          {
            sprite.effects.tintAlpha = 0.0F;
            sprite.selected = true;
          }

          break;
      }

    }

  }

  /**
   * Shows the image for the cell's type in the current phase. It shrinks and fades by 0.05 per
   * scaled frame, ending as soon as any of the three values reaches zero. From 1.0 that is about
   * 20 scaled frames.
   */
  private void updateFadeOut(Sprite sprite)
  {
    if (GameBoard.cells[sprite.frame][sprite.column] == null) {
      sprite.selected = true;
    }
    else {

      int typeIndex = GameBoard.cells[sprite.frame][sprite.column].type - 1;

      sprite.effects.currentFrame = sprite.effects.animations[sprite.effects.animationIndex][typeIndex + 1];
      sprite.effects.tintAlpha -= GameUtil.toFrameScaled(0.05F);
      sprite.effects.scaleX -= GameUtil.toFrameScaled(0.05F);
      sprite.effects.scaleY -= GameUtil.toFrameScaled(0.05F);

      if ((sprite.effects.scaleX <= 0.0F) || (sprite.effects.scaleY <= 0.0F) || (sprite.effects.tintAlpha <= 0.0F))
      {
        sprite.effects.scaleX = 0.0F;
        sprite.effects.scaleY = 0.0F;
        sprite.effects.tintAlpha = 0.0F;
        sprite.selected = true;
      }

    }

  }

  /**
   * Phase 0 flies a Bezier path from (offsetX, offsetY) to the cell at (frame, column), using
   * alpha as progress. The control point lies 0.7 times the straight distance from the start.
   */
  private void updateArcMove(Sprite sprite)
  {
    switch (sprite.effects.animationIndex) {

      case 0:
           {
        // Re-applied on every flight frame, so these board flags stay held and clearDelay stays at
        // 16 until arrival.
        GameBoard.needsTick = false;
        GameBoard.spawnDone = false;
        GameBoard.clearDelay = 16;

        float initX = sprite.offsetX;
        float initY = sprite.offsetY;
        float targetX = GameBoard.columnToX(sprite.column);
        float targetY = GameBoard.rowToY(sprite.frame);

        float dx = targetX - initX;
        float dy = targetY - initY;

        float angle = com.rabbit.gbd.math.c.a(dy, dx) - 0.9424779F;
        float distance = (float)Math.sqrt(dx * dx + dy * dy) * 0.7F;

        float controlX1 = initX + distance * com.rabbit.gbd.math.c.b(angle);
        float controlY1 = initY + distance * com.rabbit.gbd.math.c.a(angle);

        // Steps of 0.02 make a flight from 0 take about 50 frames.
        sprite.alpha = (float)(sprite.alpha + GameUtil.approach(sprite.alpha, 1.0D, 0.019999999552965164D));

        sprite.effects.posX = BezierEase.interpolate(initX, controlX1, controlX1, targetX, sprite.alpha);
        sprite.effects.posY = BezierEase.interpolateSmooth(initY, controlY1, controlY1, targetY, sprite.alpha);

        sprite.image.b(sprite.effects.posX, sprite.effects.posY);

        if (sprite.alpha == 1.0F) {

          sprite.effects.setAnimation(1);

          // Runs once, because the phase changes on this same frame. The cell is handed to the
          // turn controller with argument 3.
          board.turnController.spawn(sprite.frame, sprite.column, 3);

        } 
        break;
           }

      case 1:
        // Same wind-down as phase 1 of updateHomingGem: the sprite stays until image.f() returns
        // false.
        sprite.image.c(0.0F);

        if (!sprite.image.f())
          sprite.selected = true;
        break;
    }
  }

  /**
   * Starts at a scale of 7 and shrinks by 0.4 per scaled frame down to 1. Reaching 1 triggers one
   * particle burst and one sound. The drawn X is offset by EndScreen.getPanelX() minus 240.
   */
  private void updateStampIn(Sprite sprite)
  {
    float offsetDelta = EndScreen.getPanelX() - 240;
    float targetX = sprite.effects.posX + offsetDelta;
    float targetY = sprite.effects.posY;

    switch (sprite.effects.animationIndex) {

      case 0:
        sprite.offsetX = baseScale;
        sprite.effects.setAnimation(1);
        break;

      case 1:
        // From 7, taking 0.4 per scaled frame goes below 1 after about 16 scaled frames.
        sprite.offsetX -= GameUtil.toFrameScaled(0.4F);

        if (sprite.offsetX < 1.0F) {

          sprite.offsetX = 1.0F;
          sprite.effects.setAnimation(2);

          ParticleManager.getParticleAt(46, targetX, targetY, 6);

          SoundPlayer.queueSound(8);

        } 
        break;

    }

    // Phase 2 has no branch above, so from then on this call keeps receiving scale 1, and this
    // handler does not set selected.
    c_2.f.a(sprite.frame, offsetDelta + sprite.effects.posX, sprite.effects.posY, sprite.effects.depth + 1, 1.0F, 1.0F, 1.0F, 1.0F, sprite.offsetX, sprite.offsetX, 0.0F, false, false);
  }

  /**
   * Phase 0 holds the scale at 1.5 and turns toward 720 degrees by up to 12 a frame, which takes
   * 60 frames from 0. Phase 1 then grows by 0.15 and fades by 0.03 per frame, not scaled, so full
   * opacity lasts about 34 frames.
   */
  private void updateSpinUp(Sprite sprite)
  {
    switch (sprite.effects.animationIndex) {

      case 0:
        sprite.effects.scaleX = 1.5F;
        sprite.effects.scaleY = 1.5F;

        sprite.effects.rotation += GameUtil.approach(sprite.effects.rotation, 720.0D, 12.0D);

        // The spin ends only when rotation equals exactly 720.0F.
        if (sprite.effects.rotation == 720.0F) {
          sprite.effects.setAnimation(1);
        }
        break;

      case 1:
        sprite.effects.scaleX += 0.15F;
        sprite.effects.scaleY += 0.15F;
        sprite.effects.tintAlpha -= 0.03F;

        if (sprite.effects.tintAlpha <= 0.0F)
        {
          sprite.effects.tintAlpha = 0.0F;
          sprite.selected = true;
        }
        break;
    }

  }

  /**
   * The frame field packs three byte-sized values, i, j and k. i picks the icon from
   * SkillBar.slotImages, and all three are passed to skillBar.addCharge on landing. The landing
   * point comes from (column, row). For example, frame 0x030201 gives i = 1, j = 2, k = 3.
   */
  private void updateDropGem(Sprite sprite)
  {
    // Repeated every frame, so the board is kept from going idle and the enemy panel is flagged
    // for as long as the drop lasts.
    GameBoard.idle = false;

    board.enemyPanel.flagSkip();

    // frame packs three byte-sized values
    int i = sprite.frame & 0xFF;
    int j = sprite.frame >> 8 & 0xFF;
    int k = sprite.frame >> 16 & 0xFF;

    sprite.effects.currentFrame = SkillBar.slotImages[i];
    sprite.effects.rotation += 8.0F;

    // In this handler row and column hold the landing point in pixels, not grid indices.
    float targetY = sprite.row;
    float targetX = sprite.column;
    float dy = sprite.effects.posY - targetY;
    float dx = sprite.effects.posX - targetX;

    switch (sprite.effects.animationIndex) {

      case 0:
        sprite.effects.scaleX = 1.0F;
        sprite.effects.scaleY = 1.0F;
        cycleIndex += 1;
        cycleIndex %= 3;
        // Each launch takes the next entry of jumpSpeeds in turn, under a constant acceleration of
        // -0.3. offsetX records the launch Y.
        sprite.effects.velY = jumpSpeeds[cycleIndex];
        sprite.effects.accY = -0.3F;
        sprite.offsetX = sprite.effects.posY;

        // dx is below zero when the target lies to the larger-X side. The horizontal speed then
        // points that way, with a size of randomBelow(3) + 1.
        if (dx < 0.0F)
          sprite.effects.velX = GameUtil.randomBelow(3) + 1;
        else {
          sprite.effects.velX = -(GameUtil.randomBelow(3) + 1);
        }

        sprite.effects.setAnimation(1);
        break;

      case 1:
        if (sprite.effects.posY < sprite.offsetX)
        {
          // Once posY is below the launch Y, offsetX and offsetY are reused to hold the Y and X
          // distances at that moment, and horizontal velocity stops.
          sprite.offsetX = dy;
          sprite.offsetY = dx;
          sprite.effects.velX = 0.0F;
          sprite.effects.setAnimation(2);
        }
        break;

      case 2:
        // Within 100 pixels of the landing point (a squared distance below 10000) the sprite
        // shrinks toward 0.35.
        if (dx * dx + dy * dy < 10000.0F)
        {
          sprite.effects.scaleY += GameUtil.approach(sprite.effects.scaleY, 0.3499999940395355D, 0.10000000149011612D);
        }

        // X is tied to the remaining Y distance so both close together. For example, with starting
        // distances of 200 in Y and 60 in X, at 100 Y remaining posX is targetX + 30.
        sprite.effects.posX = (sprite.offsetY * dy / sprite.offsetX + targetX);

        // Landing is reached once posY drops below the target. The sprite then snaps to the point,
        // and addCharge runs once, because selected removes it in this pass.
        if (sprite.effects.posY < targetY)
        {

          sprite.effects.posX = targetX;
          sprite.effects.posY = targetY;
          sprite.effects.velX = 0.0F;
          sprite.effects.velY = 0.0F;

          board.skillBar.addCharge(i, j, k);
          sprite.selected = true;
        }
        break;
    }

    sprite.effects.scaleX = sprite.effects.scaleY;
  }

  /**
   * offsetX holds the heading in degrees, and the sprite flies at speed 10 per scaled frame toward
   * the point (column, row). Each frame it turns by a tenth of the angle between its heading and
   * the target, clamped to 1..8 degrees. For example, 40 degrees off gives a 4-degree turn, and
   * 200 off gives 8.
   */
  private void updateBeamMove(Sprite sprite)
  {
    double angle = 0.0D;
    GameBoard.idle = false;

    sprite.effects.currentFrame = sprite.frame;
    sprite.effects.rotation += 12.0F;

    switch (sprite.effects.animationIndex) {

      case 0:
           {
        double targetAngle = GameUtil.toDegrees(Math.atan2(sprite.row - sprite.effects.posY, sprite.column - sprite.effects.posX));
        double diff = GameUtil.angleBetween(sprite.offsetX, targetAngle) / 10.0D;
        if (diff > 8.0D)
          diff = 8.0D;

        if (diff < 1.0D)
          diff = 1.0D;

        sprite.offsetX = (float)(sprite.offsetX + GameUtil.turnToward(sprite.offsetX, targetAngle, diff));

        angle = GameUtil.toRadians(sprite.offsetX);

        float velXLocal = (float)(10.0D * Math.cos(angle));
        float velYLocal = (float)(10.0D * Math.sin(angle));

        sprite.effects.posX += GameUtil.toFrameScaled(velXLocal);

        sprite.effects.posY += GameUtil.toFrameScaled(velYLocal);

        // Arrival needs posY at or past row and X within 5 pixels. The sprite then snaps to the
        // point and sound 9 is queued once.
        if ((sprite.effects.posY <= sprite.row) && (Math.abs(sprite.effects.posX - sprite.column) < 5.0F))
        {
          sprite.effects.posX = sprite.column;
          sprite.effects.posY = sprite.row;
          sprite.effects.setAnimation(1);
          SoundPlayer.queueSound(9);
        }

        break;
           }

      case 1:
        if (sprite.effects.finished) {
          sprite.effects.setAnimation(2);
        }
        break;

      // Grows and fades by 0.05 per frame, not scaled, so from full opacity it ends in 20 frames.
      case 2:
        sprite.effects.scaleX += 0.05F;
        sprite.effects.scaleY += 0.05F;
        sprite.effects.tintAlpha -= 0.05F;

        if (sprite.effects.tintAlpha <= 0.0F) {

          sprite.effects.tintAlpha = 0.0F;
          sprite.selected = true;

        } 
        break;
    }
  }

  private void finishWhenFinishedB(Sprite sprite)
  {
    if (sprite.effects.finished)
      sprite.selected = true;
  }

  private void finishWhenFinishedC(Sprite sprite)
  {
    if (sprite.effects.finished)
      sprite.selected = true;
  }

  /**
   * Fades in by 0.015 per frame, not scaled, so about 67 frames from zero. At full opacity it
   * passes image 427 once, sets flag 524288 on the cell under its position, and ends.
   */
  private void updateSettleGlow(Sprite sprite)
  {
    sprite.effects.tintAlpha += 0.015F;

    if (sprite.effects.tintAlpha >= 1.0F) {

      sprite.effects.tintAlpha = 1.0F;

      c_2.f.a(427, sprite.effects.posX, sprite.effects.posY, sprite.effects.depth);

      Board.setCellFlags(GameBoard.yToRow((int)sprite.effects.posY), GameBoard.xToColumn((int)sprite.effects.posX), 524288);

      sprite.selected = true;

    } 
  }

  /**
   * Used for slot 19. It never sets selected, so such a sprite stays in its slot, rendered each
   * frame, until clear() runs.
   */
  private void idleSprite(Sprite sprite)
  {
  }

  /**
   * Like updateDrift without rotation, but it ends sooner, past Y 728.
   */
  private void updateFallOff(Sprite sprite)
  {
    sprite.effects.currentFrame = sprite.frame;

    if (sprite.effects.posY > 728.0F)
      sprite.selected = true;
  }

  /**
   * Keeps GameBoard.idle false on every frame until the animation finishes.
   */
  private void updateStopSelection(Sprite sprite)
  {
    GameBoard.idle = false;

    if (sprite.effects.finished)
      sprite.selected = true;
  }

  /**
   * Fills the lowest free slot, sets the type, position and a default depth of 4, and returns the
   * index so the caller can set further fields. It returns -1 when no slot in range is free. For
   * example, a special type gets -1 when slots 0..69 are all taken, even if slots 70..99 are free.
   */
  public int spawn(int type, int x, int y)
  {
    int i = 100;

    // special types are limited to the first 70 slots
    if (isSpecialType(type)) {
      i = 70;
    }
    spriteIndex = 0;
    while (spriteIndex < i) {

      if (sprites[spriteIndex] == null) {

        sprites[spriteIndex] = new Sprite(this);
        sprites[spriteIndex].slot = type;
        sprites[spriteIndex].effects.posX = x;
        sprites[spriteIndex].effects.posY = y;
        sprites[spriteIndex].effects.depth = 4;

        return spriteIndex;

      }

      ++spriteIndex;

    }

    return -1;
  }

  /**
   * Frees every slot through removeSprite, whatever state each sprite is in.
   */
  public void clear()
  {
    spriteIndex = 0;
    while (spriteIndex < 100)
    {
      removeSprite(spriteIndex);

      ++spriteIndex;
    }
  }

  /**
   * Also passes the board to the spawner, so the two stay in step. It must be called before any
   * update that reaches a handler using board.
   */
  public void attach(LevelScreen screen, GameBoard board)
  {
    this.screen = screen;
    this.board = board;
    spawner.board = board;
  }

  /**
   * Events are handled before the sprite pass. Any sprite placed in the pool before updateSprites
   * starts is advanced and rendered in this same frame.
   */
  public void update()
  {
    spawner.processEvents();
    updateSprites();
  }

  /**
   * board and screen stay null until attach is called.
   */
  public EffectManager()
  {
    spawner = new EventSpawner(this);
    sprites = new Sprite[100];
  }
}
