/*
 * Holds one emitter object per entry of PLIST_PATHS and loads each from its plist with the layer
 * at the same index of emitterLayers. The two arrays are therefore parallel, and emitterLayers
 * needs at least as many entries as PLIST_PATHS. initEmitters allocates only once, so loadEmitters
 * can run again and reloads into the same objects. getParticleAt passes a loaded emitter with a
 * position and layer to c_2.g, then returns the object found for the handle that comes back.
 */
package com.games.JewelsNinja.gameplay;

import com.rabbit.gbd.c_2;
import com.rabbit.gbd.graphics.c.a;
import com.rabbit.gbd.graphics.c.e;

/**
 * 粒子管理类
 * 负责管理游戏中的所有粒子效果
 */
public class ParticleManager {
	
	/** 发射器数组 */
	private static e[] emitters;
	
	/** 发射器数量 */
	private static int emitterCount;
	
	/** 发射器Plist文件路径 */
	private static final String[] PLIST_PATHS = {
		"effect/par_feibiaoa.plist",
		"effect/par_feibiaob.plist",
		"effect/par_huluyan.plist",
		"effect/par_huluweibaa.plist",
		"effect/par_huluweibab.plist",
		"effect/par_huluweibac.plist",
		"effect/par_huluweibad.plist",
		"effect/par_huluweibae.plist",
		"effect/par_huluweibaf.plist",
		"effect/par_huluweibag.plist",
		"effect/par_icebomp.plist",
		"effect/par_icebomphangqi.plist",
		"effect/par_icebomphuoyan.plist",
		"effect/par_sceneeffa.plist",
		"effect/par_sceneeffb.plist",
		"effect/par_sceneeffc.plist",
		"effect/par_sceneeffd.plist",
		"effect/par_sceneeffe.plist",
		"effect/par_jewelsclr.plist",
		"effect/par_jewelsclr.plist",
		"effect/par_jewelsclr.plist",
		"effect/par_jewelsclr.plist",
		"effect/par_jewelsclr.plist",
		"effect/par_jewelsclr.plist",
		"effect/par_jewelsclr.plist",
		"effect/par_jewelsclr.plist",
		"effect/par_jewelsclr.plist",
		"effect/par_jewelsclr.plist",
		"effect/par_clrHV.plist",
		"effect/par_clrH.plist",
		"effect/par_clrV.plist",
		"effect/par_makeghost.plist",
		"effect/par_stone.plist",
		"effect/par_bossangry.plist",
		"effect/par_bossclr.plist",
		"effect/par_bosshurta.plist",
		"effect/par_bosshurtb.plist",
		"effect/par_bosshurtc.plist",
		"effect/par_bosshurtd.plist",
		"effect/par_bosshurte.plist",
		"effect/par_icea.plist",
		"effect/par_iceb.plist",
		"effect/par_obomba.plist",
		"effect/par_obombb.plist",
		"effect/par_obombc.plist",
		"effect/par_omucus.plist",
		"effect/par_ratestar.plist",
		"effect/par_moveprise.plist",
		"effect/par_ninjahappy.plist",
		"effect/par_levelopen.plist",
		"effect/par_swamp.plist",
		"effect/par_cliff.plist",
		"effect/par_desert.plist",
		"effect/par_iceberg.plist",
		"effect/par_fireworksa.plist",
		"effect/par_fireworksb.plist",
		"effect/par_fireworksc.plist",
		"effect/par_fireworksd.plist",
		"effect/par_fireworkse.plist",
		"effect/par_rain.plist",
		"effect/par_cloud.plist",
		"effect/par_stoneb.plist",
	};
	
	/** 发射器图层 */
	private static final int[] emitterLayers = {
		24, 25, 26, 27, 28, 29, 30, 31, 32, 33,
		
		21, 22, 23,
		
		16, 17, 18, 19, 20,
		
		6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
		
		3, 4, 5,
		
		34, 35,
		
		37,
		
		38, 39, 40, 41,
		
		42, 43, 44, 45, 46, 47, 48, 49,
		
		50, 51, 52, 53, 54,
		
		55, 56, 57, 58, 59, 60,
		
		61, 62, 63, 64,
	
		36,
	};
	
	/**
	 * 根据索引获取粒子
	 */
	public static a getParticleAt(int index, float x, float y, int layer) {
		a particle = null;
		// Out-of-range indexes return null, as does any call before initEmitters, because
		// emitterCount is still 0 then.
		if (index >= 0 && index < emitterCount) {
			int handle = c_2.g.a(emitters[index], x, y, layer);
			particle = c_2.g.a(handle);
		}
		return particle;
	}
	
	/**
	 * 初始化发射器
	 */
	public static void initEmitters() {
		// The null check makes repeated calls keep the existing emitter objects, so the count is
		// fixed at the number of paths, 62.
		if (emitters == null) {
			emitters = new e[PLIST_PATHS.length];
			emitterCount = PLIST_PATHS.length;
			
			for (int i = 0; i < emitterCount; i++) {
				emitters[i] = new e();
			}
		}
	}
	
	/**
	 * 载入发射器
	 */
	public static void loadEmitters() {
		initEmitters();

		for (int i = 0; i < emitterCount; i++) {
			// Index i uses emitterLayers[i], and each layer from 3 to 64 is used exactly once. The
			// ten par_jewelsclr entries (indexes 18 to 27) are therefore separate emitters on
			// layers 6 to 15.
			emitters[i].a(c_2.c.a(PLIST_PATHS[i]), emitterLayers[i]);
		}
	}
	
	/**
	 * 清除所有粒子效果
	 */
	public static void clearEffects() {
		c_2.g.c();
	}
	
}
