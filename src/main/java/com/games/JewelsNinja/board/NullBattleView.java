package com.games.JewelsNinja.board;

/**
 * Score-level view: its top bar shows only the score tiers and the limit; it has no goals, and
 * reports itself neither active nor idle, so callers waiting for an idle view will never see it idle.
 */
public class NullBattleView implements BattleView
{
	GameBoard battle;
	
	public NullBattleView(GameBoard battle)
	{
		this.battle = battle;
	}

    @Override
	public void drawTop(int x, int y, int a)
	{
	}

    @Override
	public int slotX(int slotIndex)
	{
		return 0;
	}
	
    @Override
	public void reset()
	{
		battle.skillBar.refresh();
	}

    @Override
	public void drawMid(int x, int y, int a)
	{
	}
	
    @Override
	public int rowOffset(int row)
	{
		return 0;
	}

    @Override
	public void tick()
	{
	}

    @Override
	public void drawBack(int x, int y, int a)
	{
	}

    @Override
	public void drawFront(int x, int y, int a)
	{
	}

    @Override
	public void drawQueue(int x, int y, int a)
	{
		battle.progressBar.setOrigin(0, y);
		battle.progressBar.updateBar();
		ComboMeter.setPosition(0, y);
		ComboMeter.updateMeter();
	}
	
    @Override
	public boolean isActive()
	{
		return false;
	}
	
    @Override
	public boolean isIdle()
	{
		return false;
	}
}
