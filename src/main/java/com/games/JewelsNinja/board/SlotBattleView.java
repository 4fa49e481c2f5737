/*
 * Goal-collection battle view that draws each active skill slot's icon and counts in four layouts
 * (top, mid, back and front) plus the queue bar. Its state is static and shared by all instances.
 * activeCount is copied from SkillBar.slotCount at reset, and alertCount counts the slot results
 * drawFront has already queued. isIdle is true only when the board's goal kinds are all satisfied.
 * Every layout takes offsets from row activeCount-1 of its table, so activeCount must stay between
 * 0 and 4.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.GameController;
import com.games.JewelsNinja.core.ResourceIds;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.rabbit.gbd.c_2;

public class SlotBattleView implements BattleView
{
	GameBoard battle;
	SkillSlot[] slots;
	/**
	 * Set only by reset; while it is 0, the slot loops draw nothing and isActive is false.
	 */
	public static int activeCount;
	/**
	 * Number of slots whose result drawFront has queued so far; reset sets it back to 0.
	 */
	public static int alertCount;
	
	/**
	 * Used by drawTop; drawOffsetsB feeds drawBack, xOffsetsA drawMid, xOffsetsB drawFront, and
	 * xOffsetsC feeds slotX and through it drawQueue.
	 */
	private static final int[][] drawOffsetsA =
	{
		{ 0 },
		{ -60, 60 },
		{ -90, 0, 90 },
		{ -120, -40, 40, 120 }
	};
	
	private static final int[][] drawOffsetsB =
	{
		{ 0 },
		{ -60, 60 },
		{ -100, 0, 100 },
		{ -120, -40, 40, 120 }
	};
	
	private final int[][] xOffsetsA =
	{
		{ 0 },
		{ -60, 60 },
		{ -110, 0, 110 },
		{ -150, -50, 50, 150 }
	};
	
	private final int[][] xOffsetsB =
	{
		{ 0 },
		{ -65, 65 },
		{ -105, 0, 105 },
		{ -135, -45, 45, 135 }
	};
	
	private final int[][] xOffsetsC =
	{
		{ 0 },
		{ -45, 45 },
		{ -85, 0, 85 },
		{ -99, -33, 33, 99 }
	};
	
	public SlotBattleView(GameBoard battle)
	{
		this.battle = battle;
		this.slots = SkillBar.slots;
	}
	
	@Override
	public void drawTop(int x, int y, int a)
	{
		c_2.f.c(357, x, y - 5, a);
		GameUtil.drawDigits(ComboMeter.getLimitLeft(), x + 84, y - 5, 14, 1, 5, ResourceIds.digitImageIds, a);
		
		y += 70;
		int iconY = y + 30;
		for (int i = 0; i < activeCount; i++)
		{
			if (slots[i] == null) continue;

			// For example, with 3 slots and x 240, the icons sit at 150, 240 and 330, and their
			// charge digits are 30 px below.
			int xPos = x + drawOffsetsA[activeCount - 1][i];
			slots[i].scale += GameUtil.approach(slots[i].scale, 1.0f, 0.1f);
			
			c_2.f.c(356, xPos, y, a);
			c_2.f.a(SkillBar.slotImages[slots[i].type], xPos, y, a, 1.0f, 1.0f, 1.0f, 1.0f, 0.90f, 0.90f, 0.0f, false, false);
			GameUtil.drawDigitsScaled(slots[i].charges, xPos, iconY, 15, 1, 5, ResourceIds.gemImageIdsA, a, 1.0f, 1.3f, 1.0f);
		}
	}
	
	@Override
	public int slotX(int index)
	{
        // Throws when activeCount is 0 or index is outside 0 to activeCount-1; e.g. with 2
        // slots, index 1 gives 275.
        return xOffsetsC[activeCount-1][index]+230;
	}
	
	@Override
	public void reset()
	{
		// slotCount is read after refresh, and alertCount is cleared so that drawFront announces
		// every slot again.
		battle.skillBar.refresh();
		activeCount = SkillBar.slotCount;
		alertCount = 0;
	}
	
	@Override
	public void drawMid(int x, int y, int a)
	{
		c_2.f.c(357, x, y - 45, a);
		GameUtil.drawDigits(ComboMeter.getLimitLeft(), x + 84, y - 45, 14, 1, 5, ResourceIds.digitImageIds, a);
		
        if (activeCount > 0)
		{
            int iconY = y + 25;
			int iconY2 = iconY + 30;
            for (int i = 0; i < activeCount; i++)
			{
				if (slots[i] != null)
				{
					// Centred on 240 rather than x; for example, 2 slots land at 180 and 300.
					int xPos = xOffsetsA[activeCount - 1][i] + 240;
					slots[i].scale += GameUtil.approach(slots[i].scale, 1.0f, 0.1f);

					c_2.f.c(356, xPos, iconY, a);
					c_2.f.a(SkillBar.slotImages[slots[i].type], xPos, iconY, a, 1.0f, 1.0f, 1.0f, 1.0f, 0.90f, 0.90f, 0.0f, false, false);
					GameUtil.drawDigitsScaled(slots[i].charges, xPos, iconY2, 15, 1, 5, ResourceIds.gemImageIdsA, a, 1.0f, 1.3f, 1.0f);
				}
			}
		}
	}
	
	@Override
	public int rowOffset(int row)
	{
		// Constant whatever the row, and drawQueue passes -1.
		return 52;
	}

	@Override
	public void tick()
	{
	}
	
	@Override
	public void drawBack(int x, int y, int a)
	{
		c_2.f.c(452, x - 140, y - 190, a);
		
		y += 100;
		int iconY = y + 0;
		int iconY2 = y + 40;
		for (int i = 0; i < activeCount; i++)
		{
			if (slots[i] == null) continue;
			
			int xPos = x + drawOffsetsB[activeCount - 1][i];
			slots[i].scale += GameUtil.approach(slots[i].scale, 1.0f, 0.1f);
			
			c_2.f.c(469, xPos, iconY, a);
			c_2.f.c(SkillBar.slotImages[slots[i].type], xPos, iconY, a);
			
			// Drawn as pending/charges: pending to the left of the separator, charges to the
			// right.
			GameUtil.drawDigits(slots[i].pending, xPos - 12, iconY2, 15, 1, 2, ResourceIds.effectIdsB, a);
			GameUtil.drawDigits(slots[i].charges, xPos + 12, iconY2, 15, 1, 1, ResourceIds.effectIdsB, a);
			c_2.f.c(ResourceIds.effectIdsB[10], xPos + 0, iconY2, a); // '/' separator
		}
	}
	
	@Override
	public void drawFront(int x, int y, int a)
	{
		c_2.f.c(453, x - 140, y - 190, a);
		c_2.f.c(519, x + 0, y + 120, a);
		
		y -= 20;
		int iconY = y + 0;
		int iconY2 = y + 40;
		int arrowY = y + 66;
		
		int[] gemSet;
		int frameId;
		for (int i = 0; i < activeCount; i++)
		{
			if (slots[i] == null) continue;
			
			int xPos = x + xOffsetsB[activeCount - 1][i];
			slots[i].scale += GameUtil.approach(slots[i].scale, 1.0f, 0.1f);
			
			c_2.f.c(469, xPos, iconY, a);
			c_2.f.c(SkillBar.slotImages[slots[i].type], xPos, iconY, a);
			
			// The same test, pending reaching charges, picks digit set B over C and arrow frame
			// 471 over 472.
			gemSet = (slots[i].pending >= slots[i].charges) ? ResourceIds.effectIdsB : ResourceIds.effectIdsC;
			GameUtil.drawDigits(slots[i].pending, xPos - 12, iconY2, 15, 1, 2, gemSet, a);
			GameUtil.drawDigits(slots[i].charges, xPos + 12, iconY2, 15, 1, 1, gemSet, a);
			c_2.f.c(gemSet[10], xPos + 0, iconY2, a); // '/' separator
			
			frameId = (slots[i].pending >= slots[i].charges) ? 471 : 472;
			c_2.f.c(470, xPos, arrowY, a);
			// announce each slot's result once, spaced by the bonus timer
			if (alertCount <= i && EndScreen.announceTimer == 0)
			{
				int offset = EndScreen.getPanelX();
				// The entry's x is taken relative to EndScreen.getPanelX().
				GameController.frames.addFullEntry(86, frameId, 0, 0, xPos - offset, arrowY);
				alertCount++;
				EndScreen.announceTimer = 20;
			}
		}
	}
	
	@Override
	public void drawQueue(int x, int y, int a)
	{
		c_2.f.c(192, 240, y, 4);

		battle.progressBar.setOrigin(0, y);
		battle.progressBar.updateBar();
		ComboMeter.setPosition(0, y);
		ComboMeter.updateMeter();

		if (activeCount > 0)
		{
			// For example, with 2 slots, slotX gives 185 and 275, icons sit 52 px below y, and the
			// fraction is 25 px under them.
			int iconY = y + rowOffset(-1);
			int iconY2 = iconY + 25;
            for (int i = 0; i < activeCount; i++)
			{
				if (this.slots[i] != null)
				{
					int xPos = slotX(i);
					slots[i].scale += GameUtil.approach(slots[i].scale, 1.0f, 0.1f);

					c_2.f.c(244, xPos, iconY, a);
					c_2.f.a(SkillBar.slotImages[slots[i].type], xPos, iconY, a, 1.0f, 1.0f, 1.0f, 1.0f, 0.60f * slots[i].scale, 0.60f * slots[i].scale, 0.0f, false, false);
					// Slots that have reached their charge count use gem set B, and the others use
					// set A.
					if (slots[i].pending >= slots[i].charges)
					{
						GameUtil.drawDigits(slots[i].pending, xPos - 10, iconY2, 13, 1, 2, ResourceIds.gemImageIdsB, a);
						GameUtil.drawDigits(slots[i].charges, xPos + 10, iconY2, 13, 1, 1, ResourceIds.gemImageIdsB, a);
						c_2.f.c(ResourceIds.gemImageIdsB[10], xPos + 0, iconY2, a); // '/' separator
					}
					else
					{
						GameUtil.drawDigits(slots[i].pending, xPos - 10, iconY2, 13, 1, 2, ResourceIds.gemImageIdsA, a);
						GameUtil.drawDigits(slots[i].charges, xPos + 10, iconY2, 13, 1, 1, ResourceIds.gemImageIdsA, a);
						c_2.f.c(ResourceIds.gemImageIdsA[10], xPos + 0, iconY2, a); // '/' separator
					}
				}
			}
		}
	}
	
	@Override
	public boolean isActive()
	{
		return activeCount > 0;
	}
	
	@Override
	public boolean isIdle()
	{
        // false while any required goal is still unmet

		for (int i = 0; i < GameBoard.energyA; i++)
		{
            switch (GameBoard.spawnLimits[i])
			{
			case 2:
                for (int j = 0; j < activeCount; j++)
				{
					if (slots[j] != null && slots[j].pending < slots[j].charges)
					{
						return false;
					}
				}

				break;
			case 4:
				if (!GameBoard.fxEnabled) return false;
			}
		}

        return true;
	}
}
