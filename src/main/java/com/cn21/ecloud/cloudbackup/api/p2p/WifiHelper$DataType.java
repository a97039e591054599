package com.cn21.ecloud.cloudbackup.api.p2p;
