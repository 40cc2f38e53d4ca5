/*
 * Plays short smoke puffs in three reusable slots. init claims the next slot round-robin and
 * overwrites any puff still playing there. run draws each active puff on layer 40, shifts it by
 * the map movement and steps its animation. drawAnimation only redraws, without moving or
 * stepping.
 */
package com.MelnoTra.game.YooNinja_Plus;

import oms.GameEngine.C_Lib;

public class C_Smoke {

	    public static final int c_smokeNum = 3;

	    public int m_smokePtr;
	    		
		private final int c_indexDlyMax = 2;
		
		private C_Lib cLib;
		
		private int[] m_index;
		private int[] m_indexDly;
		
		// 各方向的動畫畫格,以 65535 結尾
		private final int c_frame[][] =
		{
			{
				R.drawable.act_smoke07,R.drawable.act_smoke08,R.drawable.act_smoke09,
				R.drawable.act_smoke0a,R.drawable.act_smoke0b,R.drawable.act_smoke0c,R.drawable.act_smoke0d,65535
			},
			{
				R.drawable.act_smoke00,R.drawable.act_smoke01,R.drawable.act_smoke02,
				R.drawable.act_smoke03,R.drawable.act_smoke04,R.drawable.act_smoke05,R.drawable.act_smoke06,65535
			}
		};
		
		// 座標
		private int[] m_smokeX;
		private float[] m_smokeY;
		// 方向
		private int[] m_smokeDir;
		
		public boolean[] m_smokeFlag;
		
		public C_Smoke(C_Lib clib)
		{
			
			cLib = clib;
			
			m_index = new int[c_smokeNum];
			m_indexDly = new int[c_smokeNum];
			
			m_smokeX = new int[c_smokeNum];
			m_smokeY = new float[c_smokeNum];
			m_smokeDir = new int[c_smokeNum];
			
			m_smokeFlag = new boolean[c_smokeNum];
			
	    }
		
		public void init(int x,float y,int dir)
		{
			
			// The pointer is advanced before use, so starting from 0 the first puff lands in slot
			// 1, then slot 2, then slot 0.
			if( ++m_smokePtr == c_smokeNum )
				m_smokePtr = 0;
			
			m_index[m_smokePtr] = 0;
			m_indexDly[m_smokePtr] = 0;
			m_smokeFlag[m_smokePtr] = true;
			
			m_smokeX[m_smokePtr] = x;
			m_smokeY[m_smokePtr] = y;
			// dir selects the c_frame row and must be 0 or 1.
			m_smokeDir[m_smokePtr] = dir;
			
		}
		
		public void run( float mapCoorY )
		{
			
			for( int i =0;i < c_smokeNum; i++ )
			{
				
				if( m_smokeFlag[i] )
				{
					// 放置
					cLib.getGameCanvas().WriteSprite(c_frame[m_smokeDir[i]][m_index[i]],m_smokeX[i],(int)m_smokeY[i],40);
					// 地圖移動的改變
					m_smokeY[i] -= mapCoorY;
				
					// 動畫
					if( ++m_indexDly[i] >= c_indexDlyMax )
					{
				
						m_indexDly[i] = 0;
					
						// The end test reads row 0 for every direction, so both rows must keep the
						// 65535 marker at the same index; with 7 frames and a delay of 2, a puff
						// lasts 14 run calls.
						if( c_frame [0][++m_index[i]] == 65535 )
						{
						
							m_smokeFlag[i] = false;
							
						}
					
					}
					
				}
			
			}
			
		}
		
		public void drawAnimation()
		{
			
			for( int i =0;i < c_smokeNum; i++ )
			{
			
				if( m_smokeFlag[i] )
				{
					// 放置
					cLib.getGameCanvas().WriteSprite(c_frame[m_smokeDir[i]][m_index[i]],m_smokeX[i],(int)m_smokeY[i],40);
				}
			
			}
			
		}
		
}
