/*
 * Boss-style battle view that holds one EnemyGauge and draws its frames, the remaining-limit
 * counter and the skill slot icons around it. reset drops any old gauge and builds a new one for
 * the current theme. It then loads health, timer and three icon ids from the current level row and
 * captures the slot count. tick updates the gauge each frame and releases it once it has finished;
 * from then on isActive is false and isIdle is true. The draw methods read layout, which only the
 * gauge constructor fills, so reset must run before the first draw. slotX and rowOffset ignore
 * their argument and return the fixed points 240 and 70.
 */
package com.games.JewelsNinja.board;

import com.games.JewelsNinja.core.Config;
import com.games.JewelsNinja.core.ResourceIds;
import com.games.JewelsNinja.gameplay.GameUtil;
import com.rabbit.gbd.c_2;

public class EnemyPanel implements BattleView
{
	GameBoard battle;
	SkillSlot[] slots;
	/**
	 * Pattern set of the current theme, assigned by the EnemyGauge constructor; the draw methods
	 * take frame ids from row 4 at indexes 1, 3 and 4.
	 */
	int[][] layout;
	EnemyGauge gauge;
    private int slotCount;
	
    private final int[] patternA1 = { 4, 665, 666, 667, 668, 669, 668, 667, 666 };
    private final int[] patternA2 = { 5, 671, 672, 673, 673, 673, 674, 675, 675, 675 };
    private final int[] patternA3 = { 3, 676, 677, 678, 678, 677, 676 };
    private final int[] patternA4 = { 0, 668, 670, 659, 654 };
    /**
     * Each set lists five patterns in order, with the first pattern repeated at index 3, and the
     * short pattern at index 4 is the one read for single frame ids.
     */
    private final int[][] patternSetA =
    {
		patternA1, patternA2, patternA3, patternA1, patternA4
	};

    private final int[] patternB1 = { 4, 679, 680, 681, 682, 683, 682, 681, 680 };
    private final int[] patternB2 = { 5, 685, 686, 687, 687, 687, 687, 687, 688 };
    private final int[] patternB3 = { 3, 689, 690, 690, 690, 689, 689 };
    private final int[] patternB4 = { 0, 682, 684, 660, 655 };
    private final int[][] patternSetB =
    {
		patternB1, patternB2, patternB3, patternB1, patternB4
	};

    private final int[] patternC1 = { 4, 691, 692, 693, 694, 695, 694, 693, 692 };
    private final int[] patternC2 = { 5, 697, 698, 699, 699, 700, 700, 700, 700, 697 };
    private final int[] patternC3 = { 3, 701, 702, 702, 702, 701, 701 };
    private final int[] patternC4 = { 0, 694, 696, 661, 656 };
    private final int[][] patternSetC =
    {
		patternC1, patternC2, patternC3, patternC1, patternC4
	};

    private final int[] patternD1 = { 4, 703, 704, 705, 706, 707, 706, 705, 704 };
    private final int[] patternD2 = { 5, 709, 710, 711, 712, 712, 712, 713, 713, 713 };
    private final int[] patternD3 = { 3, 714, 715, 715, 715, 715, 714 };
    private final int[] patternD4 = { 0, 706, 708, 662, 657 };
    private final int[][] patternSetD =
    {
		patternD1, patternD2, patternD3, patternD1, patternD4
	};

    private final int[] patternE1 = { 4, 716, 717, 718, 719, 720, 719, 718, 717 };
    private final int[] patternE2 = { 5, 722, 723, 724, 724, 725, 726, 727, 727, 727 };
    private final int[] patternE3 = { 3, 728, 729, 729, 729, 728, 728 };
    private final int[] patternE4 = { 0, 719, 721, 663, 658 };
    private final int[][] patternSetE =
    {
		patternE1, patternE2, patternE3, patternE1, patternE4
	};

    // frame sequences per theme, indexed by Config.toThemeIndex
    final int[][][] allPatterns =
	{
		patternSetA, patternSetB, patternSetC, patternSetD, patternSetE
	};
	
	private final int
		MODE_NONE = 0,
		MODE_ONE = 1,
		MODE_TWO = 2,
		MODE_THREE = 3,
		MODE_FOUR = 4;

	// x offsets of the skill icons, by number of active slots
	private final int[][] offsetTable =
	{
		{ 0 },
		{ -25, 25 },
		{ -40, 0, 40 },
		{ -99, -33, 33, 99 }
	};
	
	public EnemyPanel(GameBoard battle)
	{
		this.battle = battle;
		// Refers to the same array object as SkillBar.slots, so element changes made through
		// SkillBar appear here.
		this.slots = SkillBar.slots;
	}

    /**
     * Releases the low-health effect before dropping the gauge; without the gauge, isActive turns
     * false and isIdle true.
     */
    public void release()
	{
		if (gauge != null)
		{
			if (gauge.anim != null)
			{
				gauge.release();
			}
			gauge = null;
		}
	}
	
    @Override
    public void drawTop(int x, int y, int a)
	{
		// Draws image 358 with the remaining limit 72 px to its right, then image 653 with frame
		// layout[4][1] at 0.9 scale, 120 px lower; drawMid uses the same layout at offsets -50 and
		// +70.
		c_2.f.c(358, x, y - 10, a);
		GameUtil.drawDigits(ComboMeter.getLimitLeft(), x + 72, y - 10, 14, 1, 5, ResourceIds.digitImageIds, a);
		c_2.f.c(653, x, y + 120, a);
		
		int frameId = layout[4][1];
		c_2.f.a(frameId, x, y + 120, a, 1.0f, 1.0f, 1.0f, 1.0f, 0.9f, 0.9f, 0.0f, false, false);
	}
	
    /**
     * Returns only the first pattern of the theme that the level maps to, not the whole set.
     */
    public int[] getLayout(int level)
	{
		int index = Config.toThemeIndex(level);
        return allPatterns[index][0];
	}
	
	@Override
	public int slotX(int friendId)
	{
		return 240;
	}

	@Override
	public void reset()
	{
		release();
		
		// The gauge is built before the level values are assigned, so its constructor sees
		// timerMax 0. Columns 31 and 32 then set health and timer, and their maximums are set to
		// the same values.
		gauge = new EnemyGauge(this);
		battle.skillBar.refresh();
		
		int[] params = Board.levelData[Board.levelRow];
        gauge.health = params[31];
		gauge.maxHealth = params[31];
		gauge.timer = params[32];
		gauge.timerMax = params[32];
		gauge.iconA = params[34];
		gauge.iconB = params[35];
		gauge.iconC = params[36];

        // The slot count is captured at reset; later changes to SkillBar.slotCount are not seen until
        // the next reset.
        slotCount= SkillBar.slotCount;
	}
	
    @Override
    public void drawMid(int x, int y, int a)
	{
		c_2.f.c(358, x, y - 50, a);
		GameUtil.drawDigits(ComboMeter.getLimitLeft(), x + 72, y - 50, 14, 1, 5, ResourceIds.digitImageIds, a);
		c_2.f.c(653, x, y + 70, a);
		
		int frameId = layout[4][1];
		c_2.f.a(frameId, x, y + 70, a, 1.0f, 1.0f, 1.0f, 1.0f, 0.9f, 0.9f, 0.0f, false, false);
	}
	
    @Override
    public int rowOffset(int row)
	{
		return 70;
	}
	
	@Override
	public void tick()
	{
		if (gauge != null)
		{
			// finished is checked after update, so the defeat frame is drawn once before release.
			gauge.update();
			if (gauge.finished)
			{
				release();
			}
		}
	}
	
    @Override
    public void drawBack(int x, int y, int a)
	{
		c_2.f.c(452, x - 140, y - 190, a);
		
		int frameId = layout[4][4];
		c_2.f.c(frameId, x + 0, y + 100, a);
	}
	
    /**
     * Delays the finish of the defeat state by one update; with no gauge this does nothing.
     */
    public void flagSkip()
	{
        if (gauge!= null) gauge.skipNext = true;
	}
	
    @Override
    public void drawFront(int x, int y, int a)
	{
		c_2.f.c(453, x - 140, y - 190, a);
		c_2.f.c(519, x + 0, y + 140, a);
		
		int frameId = layout[4][3];
		c_2.f.c(frameId, x, y + 20, a);
	}

    @Override
    public void drawQueue(int x, int y, int a)
    {
        // These three images use fixed x positions and layer 4 whatever x and a are, and only y
        // follows the argument.
        c_2.f.c(649, 240, y + 120, 4);
        c_2.f.c(644, 80, y + 120, 4);
        c_2.f.c(645, 400, y + 120, 4);
        battle.progressBar.setOrigin(0, y);
        battle.progressBar.updateBar();
        ComboMeter.setPosition(24, y + 12);
        ComboMeter.updateMeter();

		if (slotCount > 0)
		{
            y += 95;
            for (int i = 0; i < slotCount; i++)
			{
				if (slots[i] != null)
				{
					// For example, with slotCount 3, slot 2 sits at 400 + 40 = 440, 95 px below y.
					int xPos = 400 + offsetTable[slotCount - 1][i];
					// scale is changed by GameUtil.approach toward 1.0 with factor 0.1 on each
					// call, and it multiplies the icon's 0.6 draw scale.
					slots[i].scale += GameUtil.approach(slots[i].scale, 1.0f, 0.1f);
					c_2.f.a(244, xPos, y, a, 1.0f, 1.0f, 1.0f, 1.0f, 0.80f, 0.80f, 0.0f, false, false);
					c_2.f.a(SkillBar.slotImages[slots[i].type], xPos, y, a, 1.0f, 1.0f, 1.0f, 1.0f, 0.60f * slots[i].scale, 0.60f * slots[i].scale, 0.0f, false, false);
				}
			}
		}
	}
	
	@Override
	public boolean isActive()
	{
		return gauge != null;
	}
	
	@Override
	public boolean isIdle()
	{
		return gauge == null;
	}
}
