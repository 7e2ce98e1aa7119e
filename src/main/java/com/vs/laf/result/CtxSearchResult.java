/*
 * Carries search results grouped by search context, each context mapping to the list of results it
 * returned.
 */
package com.vs.laf.result;

import com.vs.laf.search.SearchContexts;
import com.vs.laf.search.SearchResult;

import java.util.LinkedHashMap;
import java.util.List;

public class CtxSearchResult {

	/**
	 * Iteration follows the order in which contexts were inserted.
	 */
	private LinkedHashMap<SearchContexts, List<SearchResult>> result;

	public LinkedHashMap<SearchContexts, List<SearchResult>> getResult() {
		return result;
	}

	public void setResult(LinkedHashMap<SearchContexts, List<SearchResult>>
	result) {
		this.result = result;
	}
}
