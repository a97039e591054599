package com.cn21.ecloud.task;

public class DeleteFilesTask2 {
}
