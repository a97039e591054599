/*
 * Gson exclusion rule that drops any field named freeSpace on every class and never skips a whole
 * class.
 */
package com.cn21.sharefileserver.file;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

final class FreeSpaceExclusion implements ExclusionStrategy {
      @Override
      public boolean shouldSkipField(FieldAttributes f) {
          return f.getName().equals("freeSpace");
      }
      @Override
      public boolean shouldSkipClass(Class<?> clazz) {
          return false;
      }
     }
