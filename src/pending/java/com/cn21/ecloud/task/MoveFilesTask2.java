package com.cn21.ecloud.task;

public class MoveFilesTask2 {
}
