/*
 * Plain holder for a dynamic boot-screen line of text and the text colour to draw it in, with
 * getters, setters and a debug string.
 */
package com.landalia.pluginbasedb.localdb.bean;

public class SplashStatements {
    //动态开机语句
    private String statements;
    private String txtColor;

    public String getStatements() {
        return statements;
    }

    public void setStatements(String statements) {
        this.statements = statements;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }


    @Override
    public String toString() {
        // The two values are joined with no separator between them, so the statements text runs
        // straight into the "txtColor" label.
        return "statements : " + statements+ "txtColor : " + txtColor;
    }

}
