/*
 * Value object describing one storage volume by path, read-only flag and Type. equals and hashCode
 * both cover all three fields, so instances compare by value and work as keys in hash collections.
 * totalSpace and freeSpace build a new StatFs on each call, so each call reads current figures for
 * the path.
 */
package com.cn21.ecloud.cloudbackup.api.util;

import android.os.StatFs;

public class ExternalStorage {
	
	public static enum Type {
		INTERNAL, SDCARD, USBDISK;
	}
	
	private String path;
	private boolean readOnly;
	private Type type;
	
	
	
	public ExternalStorage(String path, boolean readOnly, Type type) {
		super();
		this.path = path;
		this.readOnly = readOnly;
		this.type = type;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ExternalStorage other = (ExternalStorage) obj;
		if (path == null) {
			if (other.path != null) {
				return false;
			}
		} else if (!path.equals(other.path)) {
			return false;
		}
		if (readOnly != other.readOnly) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		return true;
	}
	
	public long freeSpace() {
		StatFs statFs = new StatFs(path);
		// Block size is widened to long before multiplying so the product cannot overflow int;
		// e.g. 4096-byte blocks times 1,000,000 available blocks gives 4,096,000,000, above
		// Integer.MAX_VALUE.
		return (long) statFs.getBlockSize() * statFs.getAvailableBlocks(); // 注意getAvailableBlocks废弃了
	}

	public String getPath() {
		return path;
	}

	public Type getType() {
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (readOnly ? 1231 : 1237);
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	@Override
	public String toString() {
		return "ExternalStorage [path=" + path + ", readOnly=" + readOnly + ", type=" + type + "]";
	}

	public long totalSpace() {
		StatFs statFs = new StatFs(path);
		return (long) statFs.getBlockSize() * statFs.getBlockCount(); // 注意getBlockCount废弃了
	}

}
