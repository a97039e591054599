package com.cn21.ecloud.task.file.corp;

public class CorpFileTaskRunner {
}
