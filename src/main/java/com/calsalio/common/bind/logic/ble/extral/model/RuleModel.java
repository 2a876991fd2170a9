/*
 * Holds one matching rule: a version, a type, a nomac value and a broadcast pattern. It has plain
 * getters and setters, plus a toString for logs.
 */
package com.calsalio.common.bind.logic.ble.extral.model;

/**
 * A device's matching rule, from its broadcast name "version/type/nomac/pattern".
 */
public class RuleModel {
    private int version;
    private int type;
    private int nomac;
    private String broadcastpattern;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNomac() {
        return nomac;
    }

    public void setNomac(int nomac) {
        this.nomac = nomac;
    }

    public String getBroadcastpattern() {
        return broadcastpattern;
    }

    public void setBroadcastpattern(String broadcastpattern) {
        this.broadcastpattern = broadcastpattern;
    }

    @Override
    public String toString() {
        // Prints all four fields, with the pattern in single quotes so leading or trailing spaces
        // stay visible in a log.
        return "RuleModel{version=" + version + ", type=" + type + ", nomac=" + nomac
                + ", broadcastpattern='" + broadcastpattern + "'}";
    }
}
