package com.landalia.pluginmain.cloudmodule.joke;

/**
 * One page of jokes; queryType 4 searches title and text for keyWord.
 */
public class JokeQueryRequest {
    private int pageNo;
    private int pageSize;
    private int queryType;
    private String keyWord;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
