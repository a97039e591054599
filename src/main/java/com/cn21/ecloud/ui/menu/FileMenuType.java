package com.cn21.ecloud.ui.menu;

import com.cn21.ecloud.R;

/**
 * The actions a file menu offers, each with its label and icon.
 */
public enum FileMenuType {
    MENU_ADD_TO_ALBUM("添加到相册", R.drawable.menu_add_to_album),
    MENU_ADD_TO_MEMORY_ALBUM("添加到回忆相册", R.drawable.menu_add_to_memory_album),
    MENU_COLLECTED("收藏", R.drawable.menu_collected),
    MENU_COPY_CORP_SHARE("复制到企业共享", R.drawable.menu_copy_corp_share),
    MENU_COPY_FAMILY_SHARE("复制到家庭共享", R.drawable.menu_copy_family_share),
    MENU_DEL("删除", R.drawable.menu_del),
    MENU_DOWNLOAD("下载", R.drawable.menu_download),
    MENU_ENCRYPT("加密", R.drawable.menu_encrypt),
    MENU_EXPORT_SEND("导出分享", R.drawable.menu_export_send),
    MENU_FOOTER_MORE("更多", R.drawable.menu_footer_more),
    MENU_GOTO_PARENT("查看上级文件夹", R.drawable.menu_goto_parent),
    MENU_GROUPFILE_DEL("删除", R.drawable.menu_groupfile_del),
    MENU_GROUPFILE_RENAME("重命名", R.drawable.menu_groupfile_rename),
    MENU_GROUPFILE_REPORT("举报", R.drawable.menu_groupfile_report),
    MENU_GROUPFILE_TOP("置顶", R.drawable.menu_groupfile_top),
    MENU_GROUPFILE_UNTOP("取消置顶", R.drawable.menu_groupfile_untop),
    MENU_MEMORY_ALBUM_REMOVE("移出回忆相册", R.drawable.menu_memory_album_remove),
    MENU_MOVE("移动", R.drawable.menu_move),
    MENU_MOVE_TO_OTHER_ALBUM("移动到其他相册", R.drawable.menu_move_to_other_album),
    MENU_PIC_EDIT("图片编辑", R.drawable.menu_pic_edit),
    MENU_PIC_SPLICE("拼图", R.drawable.menu_pic_splice),
    MENU_RENAME("重命名", R.drawable.menu_rename),
    MENU_RESAVE("转存", R.drawable.menu_resave),
    MENU_SAVE_TO_PERSONAL_CLOUD("保存到个人云", R.drawable.menu_save_to_personal_cloud),
    MENU_SHARE("分享", R.drawable.menu_share),
    MENU_TRANSFER_CORP_FOLDER("打开企业文件夹", R.drawable.menu_transfer_corp_folder),
    MENU_TRANSFER_FAMILY_FOLDER("打开家庭文件夹", R.drawable.menu_transfer_family_folder),
    MENU_TRANSFER_PERSONAL_FOLDER("打开个人文件夹", R.drawable.menu_transfer_personal_folder),
    MENU_UN_COLLECTED("取消收藏", R.drawable.menu_un_collected),
    MENU_UPLOAD("上传", R.drawable.menu_upload);

    public final String title;
    public final int iconRes;

    FileMenuType(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
