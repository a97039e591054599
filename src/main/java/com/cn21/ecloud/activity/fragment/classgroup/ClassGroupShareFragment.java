package com.cn21.ecloud.activity.fragment.classgroup;

/**
 * The class group entry page: the list of the user's class groups. Opened with the argument
 * "share_file_list_key" true it is the target list for sharing the file "share_class_fileId" to a
 * class group. It is ClassGroupSpaceListFragmentV2 under the name ClassGroupEntryActivity uses.
 */
public class ClassGroupShareFragment extends ClassGroupSpaceListFragmentV2 {
}
