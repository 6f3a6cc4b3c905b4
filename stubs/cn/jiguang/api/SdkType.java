package cn.jiguang.api;

/** Stand-in for the push SDK's SdkType, written from the analytics SDK's calls. */
public enum SdkType {
    JANALYTICS
}
