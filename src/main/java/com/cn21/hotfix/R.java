package com.cn21.hotfix;

public final class R {
}
