/*
 * Thread body that runs the service's polling loop on whichever thread starts it.
 */
package com.cn21.ecloud.service;

class CheckAlbumStatusRunnable implements Runnable {
    final CheckAlbumCloudStatusService service;

    CheckAlbumStatusRunnable(CheckAlbumCloudStatusService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.checkAlbumStatus();
    }
}
