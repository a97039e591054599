/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup;

class AutoAlbumBackupManagerClosure {
}
