/*
 * Carries one scene's configuration: the product and accessibility service names, an int
 * permission list, a version, a scan flag and the display texts for the scan, fix, problem,
 * success and failure states. Each field has a plain getter and setter with no checks, so unset
 * fields read as null, or 0 for the ints.
 */
package com.alterel.security.accessibilitysuper.modle.scenebean;

import java.util.Map;

public class SceneBean {

    private String productName;

    private String accessibilityServiceName;

    /**
     * The array is stored and returned by reference, so a caller who changes the returned array
     * changes this bean's list too.
     */
    private int[] permissionList;

    private int version;

    private String description;

    /**
     * Like the other maps here, it is kept by reference with no copy or null check; a caller may
     * get null back if it was never set.
     */
    private Map<String, String> productSpec;

    private String scanProgressText;

    private String fixProgressText;

    private String problemTitle;

    private String problemButtonText;

    private String successTitle;

    private String successButtonText;

    private String failTitle;

    private String failButtonText;

    /**
     * Each field ending in Manually pairs with the same field without the suffix, giving a second
     * set of title, button, subtitle and item texts next to the automatic ones.
     */
    private String problemTitleManually;

    private String problemButtonTextManually;

    private String problemSubTitle;

    private String problemSubTitleManually;

    private String successSubTitle;

    private String failSubTitle;

    private String scanProgressSubText;

    private String fixProgressSubText;

    private String problemItemTitleManually;

    /**
     * The five Integer-keyed text maps share the int element type of permissionList, but nothing
     * in this class links their keys to that list or requires them to match.
     */
    private Map<Integer, String> successAutoText;

    private Map<Integer, String> failAutoText;

    private Map<Integer, String> successManuallyText;

    private Map<Integer, String> failManuallyText;

    private Map<Integer, String> manuallyGuideText;

    private String miuiSummary;

    /**
     * needScan is an int rather than a boolean, and the setter accepts any value, so whatever code
     * reads it decides which values count as set.
     */
    private int needScan;


    public String getAccessibilityServiceName() {
        return accessibilityServiceName;
    }

    public void setAccessibilityServiceName(String accessibilityServiceName) {
        this.accessibilityServiceName = accessibilityServiceName;
    }

    /**
     * Returns the same array the setter got, not a copy.
     */
    public int[] getPermissionList() {
        return permissionList;
    }

    /**
     * No null or length check is made; an empty or null array is stored as given.
     */
    public void setPermissionList(int[] permissionList) {
        this.permissionList = permissionList;
    }

    /**
     * version is a plain int with no range check, and it stays 0 until set.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The returned map is the live instance, so entries added through it are seen by every later
     * caller.
     */
    public Map<String, String> getProductSpec() {
        return productSpec;
    }

    public void setProductSpec(Map<String, String> productSpec) {
        this.productSpec = productSpec;
    }


    public String getScanProgressText() {
        return scanProgressText;
    }

    public void setScanProgressText(String scanProgressText) {
        this.scanProgressText = scanProgressText;
    }

    public String getFixProgressText() {
        return fixProgressText;
    }

    public void setFixProgressText(String fixProgressText) {
        this.fixProgressText = fixProgressText;
    }

    public String getProblemTitle() {
        return problemTitle;
    }

    public void setProblemTitle(String problemTitle) {
        this.problemTitle = problemTitle;
    }

    public String getProblemButtonText() {
        return problemButtonText;
    }

    public void setProblemButtonText(String problemButtonText) {
        this.problemButtonText = problemButtonText;
    }

    public String getSuccessTitle() {
        return successTitle;
    }

    public void setSuccessTitle(String successTitle) {
        this.successTitle = successTitle;
    }

    public String getSuccessButtonText() {
        return successButtonText;
    }

    public void setSuccessButtonText(String successButtonText) {
        this.successButtonText = successButtonText;
    }

    public String getFailTitle() {
        return failTitle;
    }

    public void setFailTitle(String failTitle) {
        this.failTitle = failTitle;
    }

    public String getFailButtonText() {
        return failButtonText;
    }

    public void setFailButtonText(String failButtonText) {
        this.failButtonText = failButtonText;
    }

    public String getProblemTitleManually() {
        return problemTitleManually;
    }

    public void setProblemTitleManually(String problemTitleManually) {
        this.problemTitleManually = problemTitleManually;
    }

    public String getProblemButtonTextManually() {
        return problemButtonTextManually;
    }

    public void setProblemButtonTextManually(String problemButtonTextManually) {
        this.problemButtonTextManually = problemButtonTextManually;
    }


    public String getProblemSubTitle() {
        return problemSubTitle;
    }

    public void setProblemSubTitle(String problemSubTitle) {
        this.problemSubTitle = problemSubTitle;
    }

    public String getProblemSubTitleManually() {
        return problemSubTitleManually;
    }

    public void setProblemSubTitleManually(String problemSubTitleManually) {
        this.problemSubTitleManually = problemSubTitleManually;
    }

    public String getSuccessSubTitle() {
        return successSubTitle;
    }

    public void setSuccessSubTitle(String successSubTitle) {
        this.successSubTitle = successSubTitle;
    }

    public String getFailSubTitle() {
        return failSubTitle;
    }

    public void setFailSubTitle(String failSubTitle) {
        this.failSubTitle = failSubTitle;
    }

    public String getScanProgressSubText() {
        return scanProgressSubText;
    }

    public void setScanProgressSubText(String scanProgressSubText) {
        this.scanProgressSubText = scanProgressSubText;
    }

    public String getFixProgressSubText() {
        return fixProgressSubText;
    }

    public void setFixProgressSubText(String fixProgressSubText) {
        this.fixProgressSubText = fixProgressSubText;
    }

    public String getProblemItemTitleManually() {
        return problemItemTitleManually;
    }

    public void setProblemItemTitleManually(String problemItemTitleManually) {
        this.problemItemTitleManually = problemItemTitleManually;
    }

    /**
     * Returns the stored map itself, so a lookup by an absent key gives null through the normal
     * Map contract.
     */
    public Map<Integer, String> getSuccessAutoText() {
        return successAutoText;
    }

    public void setSuccessAutoText(Map<Integer, String> successAutoText) {
        this.successAutoText = successAutoText;
    }

    public Map<Integer, String> getFailAutoText() {
        return failAutoText;
    }

    public void setFailAutoText(Map<Integer, String> failAutoText) {
        this.failAutoText = failAutoText;
    }

    public Map<Integer, String> getSuccessManuallyText() {
        return successManuallyText;
    }

    public void setSuccessManuallyText(Map<Integer, String> successManuallyText) {
        this.successManuallyText = successManuallyText;
    }

    public Map<Integer, String> getFailManuallyText() {
        return failManuallyText;
    }

    public void setFailManuallyText(Map<Integer, String> failManuallyText) {
        this.failManuallyText = failManuallyText;
    }

    /**
     * Like the other text maps, this one is stored by reference and may be null if the setter was
     * never called.
     */
    public Map<Integer, String> getManuallyGuideText() {
        return manuallyGuideText;
    }

    public void setManuallyGuideText(Map<Integer, String> manuallyGuideText) {
        this.manuallyGuideText = manuallyGuideText;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMiuiSummary() {
        return miuiSummary;
    }

    public void setMiuiSummary(String miuiSummary) {
        this.miuiSummary = miuiSummary;
    }

    public int getNeedScan() {
        return needScan;
    }

    /**
     * Stores any int unchanged; there is no mapping to a boolean or to a set of allowed values in
     * this class.
     */
    public void setNeedScan(int needScan) {
        this.needScan = needScan;
    }
}
