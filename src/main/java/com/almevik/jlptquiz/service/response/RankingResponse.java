/*
 * Gson model for ranking and score data under "datas": pass status, start time, the ranking list,
 * member totals, scores and per-section member scores. Every public getter delegates to the
 * private DataModel, so all of them need "datas" to have been present. getLastTestScore is the
 * only value that is computed rather than read as is.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.MemberScore;
import com.almevik.jlptquiz.model.Ranking;

import java.util.ArrayList;

public class RankingResponse extends BaseResponse{
	
	@SerializedName("datas")
	private DataModel mData;
	
	private class DataModel
	{

		@SerializedName("is_pass")
		private int passStatus;
	
			public boolean isPass(){
			
			// Only the value 1 counts as passed; 0, 2 or a missing key all give false.
			return passStatus == 1;
		}
		@SerializedName("start_time")
		private long mTestDate;
		
		@SerializedName("ranking")
		private ArrayList<Ranking> mRankings;
		
		@SerializedName("total_member")
		private int mTotalMember;
		
		
		@SerializedName("quiz_time")
		private int mQuizTime;
		
		@SerializedName("test_score")
		private int mTestScore;
		

		@SerializedName("quiz_score")
		private int mQuizScore;
		@SerializedName("member_score")
		private ArrayList<MemberScore> mMemberScore;
		
		
		@SerializedName("member_rank")
		private int mMemberRank;
		
		@SerializedName("last_test_score")
		private int lastTestScore;

		public int getQuizTime() {
			return mQuizTime;
		}
		
		/**
		 * Returns the "start_time" number unchanged as a long.
		 */
		public long getTestDate(){
			return mTestDate;
		}
		
		public ArrayList<Ranking> getRankings(){
			return mRankings;
		}
		
		public int getMemberRank()
		{
			return mMemberRank;
		}
		
		public int getTotalMember()
		{
			return mTotalMember;
		}
		@SerializedName("last_member_score")
		ArrayList<MemberScore> memberScoreList;

		// Sum of the section scores when available, otherwise the stored total
		public int getLastTestScore() {
			// A present list takes priority over last_test_score. For example, [30, 25, 40] gives
			// 95, and an empty list gives 0 even if last_test_score is set. Only a missing or null
			// list falls back to the stored total.
			if(memberScoreList != null){
				int total = 0;
				for (MemberScore memberScore : memberScoreList) {
					total=total+memberScore.getSectionScore();
				}
				return total;
			}
			else{
				
				return lastTestScore;
			}
		}
		public int getQuizScore()
		{
			return mQuizScore;
		}
		
		public ArrayList<MemberScore> getMemberScore(){
			return mMemberScore;
		}
		
		public ArrayList<MemberScore> getLastMemberScore(){			
			return memberScoreList;
		}
		
		public int getTestScore()
		{
			return mTestScore;
		}
	}

	public int getLastTestScore()
	{
		return mData.getLastTestScore();
	}
	
	public boolean isPass(){
		return mData.isPass();
	} 
	
	public int getTestScore()
	{
		return mData.getTestScore();
	}
	public ArrayList<Ranking> getRankings(){
		return mData.getRankings();
	}
	
	public int getTotalMember()
	{
		return mData.getTotalMember();
	}
	
	public int getQuizScore()
	{
		return mData.getQuizScore();
	}
	
	public ArrayList<MemberScore> getMemberScore(){
		return mData.getMemberScore();
	}
	
	public ArrayList<MemberScore> getLastMemberScore(){
		return mData.getLastMemberScore();
	}
	
	public int getMemberRank()
	{
		return mData.getMemberRank();
	}
	public long getTestDate(){
		return mData.getTestDate() ;
	}
	
	/**
	 * Returns the same value as getTestScore, the "test_score" field; no separate maximum is read.
	 */
	public int getMaxScore(){
		return getTestScore();
	}
	
	public int getQuizTime()
	{
		return mData.getQuizTime();
	}
}
