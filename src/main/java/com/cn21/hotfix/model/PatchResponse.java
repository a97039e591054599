package com.cn21.hotfix.model;

/**
 * The parsed reply of the patch check: the HTTP code, and either the patch offered, noPatch when
 * the server has none, or the error.
 */
public class PatchResponse {
    public int responseCode;
    public boolean noPatch;
    public PatchDetail patch;
    public ErrorDetail error;

    @Override
    public String toString() {
        return "PatchResponse{responseCode=" + responseCode + ", noPatch=" + noPatch + ", patch=" + patch + "}";
    }
}
