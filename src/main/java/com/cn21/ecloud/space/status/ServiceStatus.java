package com.cn21.ecloud.space.status;

/**
 * Whether the cloud service is reachable as far as the app last learned; the list pages show
 * their "refresh failed, tell us" header only while it is available.
 */
public class ServiceStatus {
    public static final int STATUS_AVAILABLE = 0;
    public static final int STATUS_UNAVAILABLE = 1;

    private static final ServiceStatus INSTANCE = new ServiceStatus();

    private volatile int status = STATUS_AVAILABLE;

    public static ServiceStatus getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
