package com.cn21.ecloud.task.dynamic;

public class DynamicItemTask {
}
