/*
 * Carries one raw contact's id and version plus the snapshot's modified flag and uuid. The phone
 * reader fills only id and version, while snapshot rows fill all four fields. ContactRecordUtils
 * matches pairs by id, raising the version and setting modified when the phone's version is
 * higher.
 */
package com.cn21.ecloud.cloudbackup.api.statewatcher;

public class ContactVersionPair {
    private long id;

    private int version;

    private boolean modified;

    private String uuid;

    public ContactVersionPair() {
    }

    public ContactVersionPair(long id, int version, boolean modified, String uuid) {
        this.id = id;
        this.version = version;
        this.modified = modified;
        this.uuid = uuid;
    }

    /**
     * Compares all four fields, so two pairs for the same id differ when only modified or uuid
     * differs; lookups by contact therefore go through the id, not equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContactVersionPair other = (ContactVersionPair) obj;
        if (id != other.id)
            return false;
        if (modified != other.modified)
            return false;
        if (uuid == null) {
            if (other.uuid != null)
                return false;
        } else if (!uuid.equals(other.uuid))
            return false;
        if (version != other.version)
            return false;
        return true;
    }

    public long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves; 1231 and 1237 are
        // the values Boolean.hashCode uses for true and false.
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + (modified ? 1231 : 1237);
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        result = prime * result + version;
        return result;
    }

    public boolean isModified() {
        return modified;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ContactVersionPair [id=" + id + ", version=" + version
                + ", modified=" + modified + ", uuid=" + uuid + "]";
    }

}
