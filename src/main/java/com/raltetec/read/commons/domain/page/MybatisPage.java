/*
 * Holds one paged query: the IDs of its list statement and its count statement, the PageParam with
 * the page number and size, and the results a caller stores back, namely the current page's rows,
 * the total record count and the page count. Nothing here computes these results; setters fill
 * them in. total and pagetotal start at 0, so their getters return 0 until they are set.
 */
package com.raltetec.read.commons.domain.page;

import java.io.Serializable;
import java.util.List;

/**
 * 分页类
 * 
 * @param <T>
 */
public class MybatisPage<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 总记录数
	 * */
	private Integer total = new Integer(0);
	/**
	 * 分页后返回当前页的数据列表
	 * */
	public List<T> dataList;
	/**
	 * 返回封装的总页数,比如总记录数154，每页显示10条，那总页数为16
	 * */
	private Integer pagetotal = new Integer(0);
	/**
	 * 执行查询的列表sqlMapId
	 * */
	private String querySqlMapId;
	/**
	 * 执行相对应查询的总记录数sqlMapId
	 * */
	private String countSqlMapId;

	private PageParam pageParam;

	/**
	 * Leaves both statement IDs, pageParam and dataList null.
	 */
	public MybatisPage() {
		super();
	}

	/**
	 * Sets only the query inputs; dataList stays null until setDataList is called.
	 */
	public MybatisPage(String querySqlMapId, String countSqlMapId, PageParam pageParam) {
		this.querySqlMapId = querySqlMapId;
		this.countSqlMapId = countSqlMapId;
		this.pageParam = pageParam;
	}

	public PageParam getPageParam() {
		return pageParam;
	}

	public void setPageParam(PageParam pageParam) {
		this.pageParam = pageParam;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public void setPagetotal(Integer pagetotal) {
		this.pagetotal = pagetotal;
	}

	public String getCountSqlMapId() {
		return countSqlMapId;
	}

	public void setCountSqlMapId(String countSqlMapId) {
		this.countSqlMapId = countSqlMapId;
	}

	public String getQuerySqlMapId() {
		return querySqlMapId;
	}

	public void setQuerySqlMapId(String querySqlMapId) {
		this.querySqlMapId = querySqlMapId;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	/**
	 * Unboxes the Integer field, so calling setTotal(null) makes this getter throw
	 * NullPointerException; getPagetotal behaves the same way.
	 */
	public int getTotal() {
		return total;
	}

	public int getPagetotal() {
		return pagetotal;
	}

}
