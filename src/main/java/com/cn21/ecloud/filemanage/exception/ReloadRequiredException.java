package com.cn21.ecloud.filemanage.exception;

/**
 * A loader cannot continue the pages shown (for example the next page no longer follows on); the
 * list has to be loaded again from its first page.
 */
public class ReloadRequiredException extends Exception {
    public ReloadRequiredException() {
        super("reload required");
    }
}
