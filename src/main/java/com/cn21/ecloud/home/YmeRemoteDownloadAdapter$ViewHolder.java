package com.cn21.ecloud.home;
