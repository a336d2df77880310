/*
 * Carries the page number and page size for a query, and derives the page count whenever the
 * record count is set.
 */
package com.raltetec.read.commons.domain.page;

import java.io.Serializable;

public class PageParam implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 当前第几页
	 */
	private int curPage = 1;

	/**
	 * 每页几条
	 */
	private int rowsPerPage = 10;
	/**
	 * 共有几条
	 */
	private int count;

	/**
	 * 共有几页
	 */
	private int totalPage;

	public PageParam(int curPage, int rowsPerPage) {
		super();
		this.curPage = curPage;
		this.rowsPerPage = rowsPerPage;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	/**
	 * Changing the page size does not recompute totalPage, so call setCount again afterwards.
	 */
	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		// 自动计算出共有页数
		if (rowsPerPage > 0) {
			// Rounds up: a count of 154 with 10 rows per page gives a floor of 15, and the
			// remainder of 4 adds one page, making 16.
			this.totalPage = (int) (Math.floor(this.count * 1.0 / rowsPerPage));
			if (this.count % rowsPerPage != 0) {
				this.totalPage = this.totalPage + 1;
			}
		}
	}

	public int getTotalPage() {
		return totalPage;
	}

}
