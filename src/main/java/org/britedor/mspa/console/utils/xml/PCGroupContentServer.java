/*
 * Holds sixteen String values, each public and each with a plain getter and setter. The
 * constructor sets every field to "" through its setter, so a new instance has no null field until
 * a setter or a direct write stores one. The xml adapter in the same package reads and writes
 * these fields, mapping the field name to the tag "n".
 */
package org.britedor.mspa.console.utils.xml;

import java.io.Serializable;

/**
 * The adapter assigns and reads the public fields directly and never calls the setters or getters,
 * so logic added to an accessor would not run during xml reading or writing.
 */
public class PCGroupContentServer implements Serializable {

    public PCGroupContentServer() {
        super();
        // The order of these calls has no effect, since each setter touches only its own field.
        this.setName("");
        this.setUid("");
        this.setLs("");
        this.setLa("");
        this.setSt("");
        this.setPr("");
        this.setSc("");
        this.setNp("");
        this.setCn("");
        this.setCd("");
        this.setCem("");
        this.setDe("");
        this.setSv("");
        this.setCnr("");
        this.setNpayed("");
        this.setNpp("");
    }

    public String cd;

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String cem;

    public String getCem() {
        return cem;
    }

    public void setCem(String cem) {
        this.cem = cem;
    }

    public String cn;

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String cnr;

    public String getCnr() {
        return cnr;
    }

    public void setCnr(String cnr) {
        this.cnr = cnr;
    }

    public String de;

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public String la;

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String ls;

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    /**
     * This is the only field whose xml tag differs from its Java name: the adapter uses "n" for
     * it.
     */
    public String name;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String np;

    public String getNp() {
        return this.np;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public String npayed;

    public String getNpayed() {
        return this.npayed;
    }

    public void setNpayed(String npayed) {
        this.npayed = npayed;
    }

    public String npp;

    public String getNpp() {
        return npp;
    }

    public void setNpp(String npp) {
        this.npp = npp;
    }

    public String pr;

    public String getPr() {
        return pr;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public String sc;

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String st;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String sv;

    public String getSv() {
        return this.sv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
