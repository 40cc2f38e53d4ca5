package com.MelnoTra.game.YooNinja_Plus;

/**
 * Endless mode wall runs, read by C_Endless. Tiles are C_MapData.C_MapRes indices from the first
 * map family: 1 is the 16x128 wall act_elements0100 and 4 the 16x32 short wall act_elements0103.
 */
public class C_EndlessData {

	/**
	 * One wall run per entry, as {tile, x, y} triples ending with -1. Only the y steps count: a
	 * run's first y is its first tile's centre distance from the last tile before it, to which
	 * C_Endless adds the jump gap, and each later y less the one before is the step to that row.
	 * Steps of 128 stack walls and 80 joins a short wall to a wall, so a run has no holes. Every
	 * run ends with a wall and starts 128 below one (80 with a short wall), so the gap between
	 * runs is exactly the jump gap.
	 * Side 0 runs stand at x 42 to 90 and the man runs on their right face at x + 17, flying
	 * toward x 0. Side 1 runs stand at x 230 to 278 and he runs on their left face at x - 17.
	 */
	public static final short[][][] c_type =
	{
		{
			{1,74,128,1,74,256,1,74,384,1,74,512,1,74,640,-1},
			{4,58, 80,1,58,160,1,58,288,1,58,416,1,58,544,-1},
			{1,90,128,1,90,256,1,90,384,1,90,512,-1},
			{1,42,128,1,42,256,1,42,384,1,42,512,1,42,640,-1},
			{4,66, 80,1,66,160,1,66,288,1,66,416,1,66,544,1,66,672,-1}
		},
		{
			{1,246,128,1,246,256,1,246,384,1,246,512,-1},
			{4,262, 80,1,262,160,1,262,288,1,262,416,1,262,544,-1},
			{1,230,128,1,230,256,1,230,384,1,230,512,1,230,640,-1},
			{1,278,128,1,278,256,1,278,384,1,278,512,-1},
			{4,254, 80,1,254,160,1,254,288,1,254,416,1,254,544,1,254,672,-1}
		}
	};

	/**
	 * Per run: {x of its first tile, its length in y (not read by C_Endless), side}. The side
	 * matches the set the run is in.
	 */
	public static final short[][][] c_structType =
	{
		{
			{ 74,640,0},{ 58,544,0},{ 90,512,0},{ 42,640,0},{ 66,672,0}
		},
		{
			{246,512,1},{262,544,1},{230,640,1},{278,512,1},{254,672,1}
		}
	};

	/**
	 * Runs per side. C_Endless also steps to the indices next to a random pick, so each side
	 * needs at least 3.
	 */
	public static final int[] c_typeNum = {5,5};

	/**
	 * The opening run, c_type[0][0] at absolute y, so the man's start at (91, 117) is on its
	 * right face. C_Endless goes on in c_type[0][0] after these rows, so both must keep the same
	 * rows.
	 */
	public static final short[] c_type01_D =
	{
		1,74,64,1,74,192,1,74,320,1,74,448,1,74,576,-1
	};

}
