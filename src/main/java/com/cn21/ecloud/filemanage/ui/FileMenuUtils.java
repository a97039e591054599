/*
 * Static helpers that inspect lists of FolderOrFile entries and build the operation menus shown
 * for them. An entry is either a folder (isFile false, data in nfolder) or a file (isFile true,
 * data in nfile), and each helper branches on isFile to read the matching side. One family returns
 * this class's FileMenuItem enum values, which getMenuTexts turns into display labels.
 * getTopFileMenu and getFooterMenus instead return com.cn21.ecloud.ui.menu.FileMenuItem objects
 * keyed by FileMenuType. Other helpers convert between a FolderOrFile list and a FileList, collect
 * ids, and check a selection for folders, editability, creators and stars.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupFile;
import com.cn21.ecloud.analysis.bean.GroupFolder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.util.ArrayList;
import java.util.List;

public class FileMenuUtils {

    // 用于显示List<FileMenuItem>
    public static List<String> getMenuTexts(List<FileMenuItem> menuItems) {
        // Adds one label per item in input order, so the result matches the input in size and
        // order. MENU_RENAME and MENU_GROUPFILE_RENAME share a label, as do MENU_GROUPFILE_DEL and
        // MENU_DEL_CORP_FILE.
        List<String> ret = new ArrayList<>();
        for (FileMenuItem item : menuItems) {
            switch (item) {
                case MENU_COPY_FAMILY_SHARE:
                    ret.add("复制至家庭共享");
                    break;
                case MENU_DEL_GROUP:
                    ret.add("取消群");
                    break;
                case MENU_DEL_STAR:
                    ret.add("取消心标");
                    break;
                case MENU_ENCRYPT:
                    ret.add("加密");
                    break;
                case MENU_MOVE:
                    ret.add("移动");
                    break;
                case MENU_NEW_GROUP:
                    ret.add("新建群");
                    break;
                case MENU_RENAME:
                    ret.add("重命名");
                    break;
                case MENU_SET_STAR:
                    ret.add("心标");
                    break;
                case MENU_PIC_ORIGIN:
                    ret.add("原图");
                    break;
                case MENU_DECRYPT:
                    ret.add("取消加密");
                    break;
                case MENU_GROUPFILE_DEL:
                    ret.add("删除");
                    break;
                case MENU_GROUPFILE_RENAME:
                    ret.add("重命名");
                    break;
                case MENU_GROUPFILE_TOP:
                    ret.add("置顶");
                    break;
                case MENU_GROUPFILE_UNTOP:
                    ret.add("取消置顶");
                    break;
                case MENU_GROUPFILE_REPORT:
                    ret.add("举报");
                    break;
                case MENU_HOME_DOWN_YUEME:
                    ret.add("下载到天翼网关");
                    break;
                case MENU_HOME_DOWN_PHONE:
                    ret.add("下载到手机");
                    break;
                case MENU_SAVE_TO_PERSONAL_CLOUD:
                    ret.add("转存至个人文件");
                    break;
                case MENU_DEL_CORP_FILE:
                    ret.add("删除");
                    break;
                case MENU_LOCATE:
                    ret.add("跳转到目录");
                    break;
                // Reached by MENU_SET_PICTURE_SHOOT_TIME, MENU_MOVE_TO_OTHER_ALBUM and
                // MENU_DEL_CLOUD_GALLERY_PIC, which have no case above, so those items get the
                // literal text "null".
                default:
                    ret.add("null");
                    break;
            }
        }

        return ret;
    }

    /**
     * Operation identifiers used by the list-based menu builders and by getMenuTexts; a value
     * added here shows as "null" in getMenuTexts until it gets a case there.
     */
    public enum FileMenuItem {
        MENU_ENCRYPT,
        MENU_DECRYPT,
        MENU_MOVE,
        MENU_RENAME,
        MENU_NEW_GROUP,
        MENU_DEL_GROUP,
        MENU_COPY_FAMILY_SHARE,
        MENU_SET_STAR,
        MENU_DEL_STAR,
        MENU_PIC_ORIGIN,
        MENU_GROUPFILE_DEL,
        MENU_GROUPFILE_RENAME,
        MENU_GROUPFILE_TOP,
        MENU_GROUPFILE_UNTOP,
        MENU_GROUPFILE_REPORT,
        MENU_HOME_DOWN_YUEME,
        MENU_HOME_DOWN_PHONE,
        MENU_SAVE_TO_PERSONAL_CLOUD,
        MENU_SET_PICTURE_SHOOT_TIME,
        MENU_MOVE_TO_OTHER_ALBUM,
        MENU_DEL_CLOUD_GALLERY_PIC,
        MENU_DEL_CORP_FILE,
        MENU_LOCATE,    // 跳转到文件所在目录
    }

    /**
     * Returns true at the first folder; an empty list gives false.
     */
    public static boolean hasFolder(List<FolderOrFile> fileItems) {
        for (FolderOrFile item : fileItems) {
            if (!item.isFile) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every nfile or nfolder is cast to GroupFile or GroupFolder, so a plain File or Folder throws
     * ClassCastException. Entries without a creator are skipped, so a list whose creators are all
     * null or all the current user gives false.
     */
    public static boolean hasFileCreatedByOthers(List<FolderOrFile> fileItems) {
        for (FolderOrFile item : fileItems) {
            if (item.isFile) {
                GroupFile file = (GroupFile) item.nfile;
                if (file.creator == null)
                    continue;
                if (isCurrentUser(file.creator.userAccount)) {
                    continue;
                }
                return true;
            } else {
                GroupFolder folder = (GroupFolder) item.nfolder;
                if (folder.creator == null) {
                    continue;
                }
                if (isCurrentUser(folder.creator.userAccount)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Splits entries by isFile into fileList and folderList, keeping their relative order. A null
     * input gives null, not an empty FileList.
     */
    public static FileList toFileList(List<FolderOrFile> fileItems) {
        if (fileItems == null) {
            return null;
        } else {
            FileList ret = new FileList();
            for (int i = 0; i < fileItems.size(); ++i) {
                FolderOrFile each = fileItems.get(i);
                if (each.isFile)
                    ret.fileList.add(each.nfile);
                else
                    ret.folderList.add(each.nfolder);
            }
            return ret;
        }
    }

    /**
     * Ids come out in input order, with file and folder ids mixed and not marked; a null input
     * gives null.
     */
    public static List<Long> getIds(List<FolderOrFile> fileItems) {
        if (fileItems == null)
            return null;
        List<Long> ret = new ArrayList<>();
        for (FolderOrFile item : fileItems) {
            if (item.isFile) {
                ret.add(item.nfile.id);
            } else {
                ret.add(item.nfolder.id);
            }
        }
        return ret;
    }

    /**
     * Folders are dropped, so an empty or all-folder selection gives an empty list.
     */
    public static List<File> getFilesOnly(List<FolderOrFile> selectedItems) {
        List<File> ret = new ArrayList<>();
        for (FolderOrFile item : selectedItems) {
            if (item.isFile)
                ret.add(item.nfile);
        }
        return ret;
    }

    /**
     * Each id becomes its decimal string, in input order.
     */
    public static List<String> getBeSharedFileIds(List<BeSharedFile> bsfiles) {
        List<String> fileIds = new ArrayList<>();
        for (BeSharedFile bsfile : bsfiles) {
            fileIds.add(String.valueOf(bsfile.id));
        }
        return fileIds;
    }

    /**
     * Returns false at the first entry whose editable flag is off; an empty list gives true.
     */
    public static boolean allEditable(List<FolderOrFile> fileItems) {
        for (FolderOrFile item : fileItems) {
            if (item.isFile) {
                if (!item.nfile.editable) {
                    return false;
                }
            } else {
                if (!item.nfolder.editable) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A folder counts when its groupSpaceId is positive; files never count.
     */
    public static boolean hasGroupFolder(List<FolderOrFile> fileItems) {
        for (FolderOrFile item : fileItems) {
            if (!item.isFile && item.nfolder.groupSpaceId > 0)
                return true;
        }
        return false;
    }

    // 返回一个菜单, 该菜单表示单个文件或文件夹可以进行的操作
    public static List<FileMenuItem> getFileMenuItems(FolderOrFile fileItem, boolean isSafeBoxFile, boolean includeLocate) {
        // The list keeps insertion order. Example: an unstarred file outside the safe box with
        // includeLocate gives ENCRYPT, SET_STAR, MOVE, RENAME, LOCATE, COPY_FAMILY_SHARE. A
        // safe-box file without locate gives DECRYPT, MOVE, RENAME.
        List<FileMenuItem> ret = new ArrayList<>();

        if (!isSafeBoxFile) {
            // The whole condition holds only when the entry is a file, so folders, group folders
            // included, never get MENU_ENCRYPT.
            if ((fileItem.isFile || fileItem.nfolder.groupSpaceId <= 0) &&
                    fileItem.isFile) {
                ret.add(FileMenuItem.MENU_ENCRYPT);
            }
            // A starLabel of 1 offers MENU_DEL_STAR and any other value offers MENU_SET_STAR, the
            // same test isStarred uses.
            if (fileItem.isFile ? fileItem.nfile.starLabel == 1 : fileItem.nfolder.starLabel == 1) {
                ret.add(FileMenuItem.MENU_DEL_STAR);
            } else {
                ret.add(FileMenuItem.MENU_SET_STAR);
            }
        } else {
            ret.add(FileMenuItem.MENU_DECRYPT);
        }

        ret.add(FileMenuItem.MENU_MOVE);
        ret.add(FileMenuItem.MENU_RENAME);

        if (includeLocate)
            ret.add(FileMenuItem.MENU_LOCATE);

        if (!isSafeBoxFile)
            ret.add(FileMenuItem.MENU_COPY_FAMILY_SHARE);

        return ret;
    }

    /**
     * A file of type 1, 2 or 3 is previewable. Type 0 falls back to FileUtils2.getFileType on the
     * name, which must return 1, 2 or 3. A null item, an entry without nfile, or any other type
     * gives false.
     */
    public static boolean isPreviewable(FolderOrFile item) {
        if (item != null && item.nfile != null) {
            if (item.nfile.type == 1 || item.nfile.type == 2 || item.nfile.type == 3) {
                return true;
            } else if (item.nfile.type == 0) {
                int i = FileUtils2.getFileType(item.nfile.name);
                if (i == 1 || i == 2 || i ==3)
                    return true;
            }
        }
        return false;
    }

    public static boolean isEditable(FolderOrFile item) {
        return item.isFile ? item.nfile.editable : item.nfolder.editable;
    }

    /**
     * Uses the same starLabel == 1 test as getFileMenuItems, applied to whichever side isFile
     * selects.
     */
    public static boolean isStarred(FolderOrFile fofItem) {
        boolean starred = false;
        if (fofItem.isFile) {
            starred = (fofItem.nfile.starLabel == 1);
        } else {
            starred = (fofItem.nfolder.starLabel == 1);
        }
        return starred;
    }

    /**
     * The casts to GroupFile or GroupFolder mean only group entries are accepted; a missing
     * creator gives false.
     */
    public static boolean isCreatedByCurrentUser(FolderOrFile fofItem) {
        if (fofItem.isFile) {
            GroupFile nfile = (GroupFile) fofItem.nfile;
            if (nfile.creator != null && isCurrentUser(nfile.creator.userAccount)) {
                return true;
            }
        } else {
            GroupFolder nfolder = (GroupFolder) fofItem.nfolder;
            if (nfolder.creator != null && isCurrentUser(nfolder.creator.userAccount)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the user name stored in AppPreferences with the account as returned by
     * CommonUtils.stripEmailDomain, using case-sensitive String.equals.
     */
    private static boolean isCurrentUser(String userAccount) {
        String username = AppPreferences.getUserName(ApplicationEx.app);
        return username.equals(CommonUtils.stripEmailDomain(userAccount));
    }

    /**
     * File ids come first, then folder ids, each as a decimal string. A null FileList or null
     * sublists add nothing, so the result is never null.
     */
    public static List<String> getFileIds(FileList selectedFileList) {
        List<String> fileIds = new ArrayList<String>();
        if (selectedFileList != null) {
            List<File> selectedFiles = selectedFileList.fileList;
            if (selectedFiles != null && selectedFiles.size() > 0) {
                for (int i = 0; i < selectedFiles.size(); i++) {
                    File temp = selectedFiles.get(i);
                    fileIds.add(String.valueOf(temp.id));
                }
            }
            List<Folder> selectedFolders = selectedFileList.folderList;
            if (selectedFolders != null && selectedFolders.size() > 0) {
                for (int i = 0; i < selectedFolders.size(); i++) {
                    Folder temp = selectedFolders.get(i);
                    fileIds.add(String.valueOf(temp.id));
                }
            }
        }
        return fileIds;
    }

    // 返回菜单, 该菜单项为对群内文件或者文件夹可以进行的操作
    public static List<FileMenuItem> getGroupMenuItems(FolderOrFile curTarget, boolean permissionToSetTop) {
        // Without permissionToSetTop, a file gets only MENU_GROUPFILE_REPORT and a folder gets an
        // empty list. With it, rename comes first, then UNTOP when topLable is 1 or TOP otherwise,
        // then REPORT for files; curTarget must then hold a GroupFile or GroupFolder for the
        // casts. Example: a pinned group file with permission gives GROUPFILE_RENAME,
        // GROUPFILE_UNTOP, GROUPFILE_REPORT.
        List<FileMenuItem> ret = new ArrayList<>();
        if (permissionToSetTop) {
            ret.add(FileMenuItem.MENU_GROUPFILE_RENAME);
            if (curTarget.isFile) {
                GroupFile nfile = (GroupFile) curTarget.nfile;
                if (nfile.topLable == 1) {
                    ret.add(FileMenuItem.MENU_GROUPFILE_UNTOP);
                } else {
                    ret.add(FileMenuItem.MENU_GROUPFILE_TOP);
                }
            } else {
                GroupFolder nfolder = (GroupFolder) curTarget.nfolder;
                if (nfolder.topLable == 1) {
                    ret.add(FileMenuItem.MENU_GROUPFILE_UNTOP);
                } else {
                    ret.add(FileMenuItem.MENU_GROUPFILE_TOP);
                }
            }
        }

        if (curTarget.isFile) {
            ret.add(FileMenuItem.MENU_GROUPFILE_REPORT);
        }

        return ret;
    }

    /**
     * 心标及复制至家庭共享的菜单
     */
    public static List<FileMenuItem> getStarMenuItems(FolderOrFile curTarget) {
        // Always two items: the star toggle chosen by isStarred, then MENU_COPY_FAMILY_SHARE.
        List<FileMenuItem> ret = new ArrayList<>();

        if (isStarred(curTarget)) {
            ret.add(FileMenuItem.MENU_DEL_STAR);
        } else {
            ret.add(FileMenuItem.MENU_SET_STAR);
        }

        ret.add(FileMenuItem.MENU_COPY_FAMILY_SHARE);

        return ret;
    }

    /**
     * 重命名及转存至个人文件的菜单
     */
     public static List<FileMenuItem> getPersonalCloudMenuItems(FolderOrFile curTarget) {
        // A fixed two-item menu, the same for any target.
        List<FileMenuItem> ret = new ArrayList<>();

        ret.add(FileMenuItem.MENU_RENAME);
        ret.add(FileMenuItem.MENU_SAVE_TO_PERSONAL_CLOUD);

        return ret;
     }

    public static List<FileMenuItem> getHomeDownloadMenuItems() {
        List<FileMenuItem> ret = new ArrayList<>();

        ret.add(FileMenuItem.MENU_HOME_DOWN_YUEME);
        ret.add(FileMenuItem.MENU_HOME_DOWN_PHONE);

        return ret;
    }

    /**
     * Wraps folders first, then files, each with the matching isFile flag. Null sublists are
     * skipped and a null FileList gives null. Passing a mixed list through toFileList and back
     * therefore puts its folders ahead of its files.
     */
    public static List<FolderOrFile> toFolderOrFileList(FileList in) {
        List<FolderOrFile> ret = null;

        if (in == null) {
            return null;
        } else {
            ret = new ArrayList<>();

            if (in.folderList != null) {
                for (Folder each : in.folderList) {
                    ret.add(new FolderOrFile(each, null, false));
                }
            }

            if (in.fileList != null) {
                for (File each : in.fileList) {
                    ret.add(new FolderOrFile(null, each, true));
                }
            }
        }

        return ret;
    }
    /** True when exactly one item is given. */
    public static boolean isSingle(List<FolderOrFile> fileItems) {
        return fileItems != null && fileItems.size() == 1;
    }

    /** True when every item is a folder (and there is at least one). */
    public static boolean isAllFolders(List<FolderOrFile> fileItems) {
        // A null or empty list gives false, even though it holds no file.
        if (fileItems == null || fileItems.isEmpty()) {
            return false;
        }
        for (FolderOrFile item : fileItems) {
            if (item.isFile) {
                return false;
            }
        }
        return true;
    }

    /** The number of folders and files the list holds. */
    public static int countFiles(FileList fileList) {
        // A null FileList or null sublists count as zero.
        if (fileList == null) {
            return 0;
        }
        int count = 0;
        if (fileList.folderList != null) {
            count += fileList.folderList.size();
        }
        if (fileList.fileList != null) {
            count += fileList.fileList.size();
        }
        return count;
    }

    /**
     * The menu of a pinned group entry: managers unpin and rename, files are downloaded, members
     * report files; delete is offered to all (the delete path checks who may).
     */
    public static List<com.cn21.ecloud.ui.menu.FileMenuItem> getTopFileMenu(FolderOrFile item, boolean isManager) {
        // Example: a manager on a pinned file gets UNTOP, RENAME, DOWNLOAD, DEL, and a member on a
        // folder gets DEL only. Unlike getFooterMenus, these items are built with new rather than
        // FileMenuItem.create.
        List<com.cn21.ecloud.ui.menu.FileMenuItem> items = new ArrayList<>();
        if (isManager) {
            items.add(new com.cn21.ecloud.ui.menu.FileMenuItem(FileMenuType.MENU_GROUPFILE_UNTOP));
            items.add(new com.cn21.ecloud.ui.menu.FileMenuItem(FileMenuType.MENU_GROUPFILE_RENAME));
        }
        if (item.isFile) {
            items.add(new com.cn21.ecloud.ui.menu.FileMenuItem(FileMenuType.MENU_DOWNLOAD));
            if (!isManager) {
                items.add(new com.cn21.ecloud.ui.menu.FileMenuItem(FileMenuType.MENU_GROUPFILE_REPORT));
            }
        }
        items.add(new com.cn21.ecloud.ui.menu.FileMenuItem(FileMenuType.MENU_GROUPFILE_DEL));
        return items;
    }
    /**
     * The footer menus for a selection of cloud entries: single entries get rename, move, go to
     * folder (and export, or picture edit for a picture); pictures can be spliced (two or more)
     * and added to a memory album; files download; every selection saves and deletes.
     */
    public static List<com.cn21.ecloud.ui.menu.FileMenuItem> getFooterMenus(List<FolderOrFile> items) {
        List<com.cn21.ecloud.ui.menu.FileMenuItem> menus = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            // A null or empty selection gets no menus; returning here also keeps allPictures from
            // staying true for an empty list.
            return menus;
        }
        // One pass sets hasFile when any entry is a file. It clears allPictures on any folder or
        // any file whose type is not 1, the type the picture menus test for.
        boolean hasFile = false;
        boolean allPictures = true;
        for (FolderOrFile item : items) {
            if (item.isFile) {
                hasFile = true;
                if (item.nfile.type != 1) {
                    allPictures = false;
                }
            } else {
                allPictures = false;
            }
        }
        if (hasFile) {
            menus.add(com.cn21.ecloud.ui.menu.FileMenuItem.create(FileMenuType.MENU_DOWNLOAD));
        }
        menus.add(com.cn21.ecloud.ui.menu.FileMenuItem.create(FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD));
        menus.add(com.cn21.ecloud.ui.menu.FileMenuItem.create(FileMenuType.MENU_DEL));
        // Example: two type-1 files give DOWNLOAD, SAVE_TO_PERSONAL_CLOUD, DEL, PIC_SPLICE,
        // ADD_TO_MEMORY_ALBUM; a single type-1 file gets no PIC_SPLICE.
        if (allPictures) {
            if (items.size() >= 2) {
                menus.add(com.cn21.ecloud.ui.menu.FileMenuItem.create(FileMenuType.MENU_PIC_SPLICE));
            }
            menus.add(com.cn21.ecloud.ui.menu.FileMenuItem.create(FileMenuType.MENU_ADD_TO_MEMORY_ALBUM));
        }
        if (items.size() == 1) {
            FolderOrFile item = items.get(0);
            if (item.isFile) {
                // For one file, allPictures comes down to that file's type being 1, so it gets
                // MENU_PIC_EDIT when the type is 1 and MENU_EXPORT_SEND otherwise. A single folder
                // gets neither.
                menus.add(com.cn21.ecloud.ui.menu.FileMenuItem.create(allPictures ? FileMenuType.MENU_PIC_EDIT : FileMenuType.MENU_EXPORT_SEND));
            }
            menus.add(com.cn21.ecloud.ui.menu.FileMenuItem.create(FileMenuType.MENU_RENAME));
            menus.add(com.cn21.ecloud.ui.menu.FileMenuItem.create(FileMenuType.MENU_MOVE));
            menus.add(com.cn21.ecloud.ui.menu.FileMenuItem.create(FileMenuType.MENU_GOTO_PARENT));
        }
        return menus;
    }
}
