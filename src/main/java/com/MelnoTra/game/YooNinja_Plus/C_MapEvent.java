/*
 * Tracks the stages on either side of a map switch; init copies m_mapStage as the last stage and
 * sets the next stage one higher.
 */
package com.MelnoTra.game.YooNinja_Plus;

public class C_MapEvent {
	
	public int m_mapStage ,m_mapLastStage ,m_mapNextStage
			  ,m_mapLastIndex ,m_mapNextIndex;
	
	public boolean m_switchMapFlag;

	public float m_mapCurSpeed;

	public final int C_VIEW_BEG = -68; 
	public final int C_VIEW_END = 548;
	public final int C_VIEW_MID = 200;
	
	        
	public void init()
	{
		
		m_mapLastIndex = 0;
		m_mapNextIndex = 0;
		
		m_mapLastStage = m_mapStage;
		m_mapNextStage = m_mapLastStage+1;
		
		m_switchMapFlag = false;
		
	}
	
	
	
	
}
