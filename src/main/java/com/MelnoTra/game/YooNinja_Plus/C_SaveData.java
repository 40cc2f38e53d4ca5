/*
 * Saves and loads settings and high scores as one fixed-layout byte file. Each C_StaticData value
 * is packed into a single byte at a fixed offset in m_buffer, then the whole buffer is written.
 * Loading reads the buffer back and unpacks it into C_StaticData. checkFileIsExist either loads an
 * existing file or creates one from the current in-memory values, and saveStore overwrites the
 * file with them.
 */
package com.MelnoTra.game.YooNinja_Plus;

import oms.GameEngine.C_Lib;
import oms.GameEngine.DataAccess;

public class C_SaveData {
	
	
	private final String FILENAME = "NinjaRunData.ini";
	private final int VersionNumber_Adr = 0;                // +1 = 1
	private final int g_unlockStage_Adr = 1;                // +1 = 1
	private final int g_musicFlag_Adr = 2;                  // +1 = 1
	private final int g_soundFlag_Adr = 3;                  // +1 = 1
	private final int g_topScoresBit_Adr = 4;               // +10 = 10

	/**
	 * Ten score rows of C_StaticData.C_ScoreBit (11) bytes each give 110, so row i digit j sits at
	 * 14 + i*11 + j; changing C_ScoreBit without changing this sum breaks the layout.
	 */
	private final int g_topScores_Adr = g_topScoresBit_Adr+10; // +110 = 110
	
	private final int g_mapSelect_Adr = g_topScores_Adr+110;
	private final int g_endlessLevel_Adr = g_mapSelect_Adr+1;
	private final int g_rateCloseForever_Adr = g_endlessLevel_Adr+1;
	
	private final int BUFFER_SIZE_END = g_rateCloseForever_Adr+1;
	/**
	 * The layout ends at offset 127 (scores 14–123, map select 124, endless level 125, rate flag
	 * 126), and two extra bytes make the buffer 129 long; bytes 127 and 128 are never written.
	 */
	private final int BUFFER_SIZE = BUFFER_SIZE_END+2;

	private C_Lib cLib;
	
	private byte[] m_buffer;
	
	public C_SaveData(C_Lib clib)
	{
		
		cLib = clib;
		
		m_buffer = new byte[BUFFER_SIZE];
		
	}
	
	public void dataInit()
	{
		
		// New data is tagged version 1, and copyMemoryToRead needs that to take the endless-level
		// and rate bytes from the file.
		C_StaticData.VersionNumber = 1;

		C_StaticData.g_unlockStage = 0;
		C_StaticData.g_musicFlag = 1;
		C_StaticData.g_soundFlag = 1;
		
		for(int i=0;i<10;i++)
		{
			
			for(int j=0;j<C_StaticData.C_ScoreBit;j++)
			{
				C_StaticData.g_topScores[i][j] = 0;
			}
			
			C_StaticData.g_topScoresBit[i] = 0;
			
		}
		
		C_StaticData.g_mapSelect = 0;
		C_StaticData.g_endlessLevel = 1;
		C_StaticData.g_rateCloseForever = 0;
		
	}
	
	public void checkFileIsExist()
	{
		
		DataAccess userData = new DataAccess();
		
		// 檔名與開啟模式
        if(!userData.OpenInputFile(cLib.getMContext(), FILENAME))
        {
        	
        	// A missing file is created from whatever C_StaticData holds, so dataInit has to run
        	// first for a fresh file to get defaults.
        	userData.OpenOutFile(cLib.getMContext(), FILENAME);
        	
            copyMemoryToSave();
            
            userData.write(m_buffer); 
            userData.CloseOutputFile(); //close the file for writing
        	
        }
        else
        {
        	
        	userData.read(m_buffer);
        	userData.CloseInputFile();
        	
        	copyMemoryToRead();
        	
        }
        
		
	}
	
	public void saveStore()
	{
		
		DataAccess userData = new DataAccess();
				
		// 檔名與開啟模式
        if(userData.OpenOutFile(cLib.getMContext(), FILENAME))
        {
    	  
        	copyMemoryToSave();
        	
            userData.write(m_buffer); 
            userData.CloseOutputFile(); //close the file for writing

        }   
		
	}
	
	private void copyMemoryToSave()
	{
		
		/************************************************************/
    	m_buffer[VersionNumber_Adr] = (byte) C_StaticData.VersionNumber;   
    	// Each value is cut to one byte; anything outside -128..127 wraps, e.g. 200 is stored as
    	// -56 and read back as -56.
    	m_buffer[g_unlockStage_Adr] = (byte) C_StaticData.g_unlockStage;    
        m_buffer[g_musicFlag_Adr] = (byte) C_StaticData.g_musicFlag;    
        m_buffer[g_soundFlag_Adr] = (byte) C_StaticData.g_soundFlag;    
 
    	for(int i=0;i<10;i++)
		{
    		
    		m_buffer[i+g_topScoresBit_Adr] = (byte) C_StaticData.g_topScoresBit[i];
			
			for(int j=0;j<C_StaticData.C_ScoreBit;j++)
			{
				m_buffer[i*C_StaticData.C_ScoreBit+g_topScores_Adr+j] = (byte) C_StaticData.g_topScores[i][j]; 
			}
			
		}
        
        m_buffer[g_mapSelect_Adr] = (byte) C_StaticData.g_mapSelect; 
        m_buffer[g_endlessLevel_Adr] = (byte) C_StaticData.g_endlessLevel; 
        m_buffer[g_rateCloseForever_Adr] = (byte) C_StaticData.g_rateCloseForever; 
        
        /************************************************************/
		
	}
	
    private void copyMemoryToRead()
    {
    	
    	/* 設定目前全域參數 */
   		C_StaticData.g_unlockStage = m_buffer[g_unlockStage_Adr]; 
         
   		C_StaticData.g_musicFlag = m_buffer[g_musicFlag_Adr]; 
		C_StaticData.g_soundFlag = m_buffer[g_soundFlag_Adr]; 
         
		for(int i=0;i<10;i++)
		{

			C_StaticData.g_topScoresBit[i] = m_buffer[i+g_topScoresBit_Adr]; 
			
			for(int j=0;j<C_StaticData.C_ScoreBit;j++)
			{
				C_StaticData.g_topScores[i][j] = m_buffer[i*C_StaticData.C_ScoreBit+g_topScores_Adr+j]; 
			}
			
		}
		
		C_StaticData.g_mapSelect = m_buffer[g_mapSelect_Adr]; 
		
		// 版本0的檔案
       	if( m_buffer[VersionNumber_Adr] == 0 )
       	{
       		// A version byte of 0 makes the endless level default to 1 and the rate flag to 0,
       		// instead of taking offsets 125 and 126.
       		C_StaticData.g_endlessLevel = 1;
       		C_StaticData.g_rateCloseForever = 0;
       	}       	
       	else
       	{
       		C_StaticData.g_endlessLevel = m_buffer[g_endlessLevel_Adr];
       		C_StaticData.g_rateCloseForever = m_buffer[g_rateCloseForever_Adr];
       	}
        
    }
}
