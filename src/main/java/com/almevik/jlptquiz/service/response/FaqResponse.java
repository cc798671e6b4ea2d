/*
 * Gson model whose "datas" object holds a "total" count and a "faqs" list; only the list is
 * exposed outside.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.Faq;

import java.util.ArrayList;
import java.util.List;

public class FaqResponse extends BaseResponse{
	@SerializedName("datas")
	private DataModel mData;
	
	private class DataModel{
		@SerializedName("total")
		private int total;
		@SerializedName("faqs")
		private ArrayList<Faq> lisFaq;
		public int getTotal() {
			return total;
		}
		public void setTotal(int total) {
			this.total = total;
		}
		public ArrayList<Faq> getLisFaq() {
			return lisFaq;
		}
		public void setLisFaq(ArrayList<Faq> lisFaq) {
			this.lisFaq = lisFaq;
		}
		
		
		
	}
	
	/**
	 * Returns the ArrayList typed as a List. It throws NullPointerException if the JSON had no
	 * "datas" object, and it returns null if "faqs" was missing.
	 */
	public List<Faq> getListFaq(){
		return mData.getLisFaq();
	}
}
