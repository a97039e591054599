package com.cn21.ecloud.filemanage.exception;

/**
 * The paged list the server kept for a load-more has expired; the list must be loaded again from
 * its first page.
 */
public class ListExpiredException extends Exception {
    public ListExpiredException() {
        super("list expired");
    }
}
