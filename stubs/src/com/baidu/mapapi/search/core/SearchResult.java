package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's SearchResult: the base of search results. No search runs
 * here, so no result is ever produced.
 */
public class SearchResult {
}
