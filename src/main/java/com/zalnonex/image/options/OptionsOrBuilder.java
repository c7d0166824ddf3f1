package com.zalnonex.image.options;

import com.google.a.aa;

/**
 * Declares nothing beyond what it inherits from aa.
 */
public interface OptionsOrBuilder extends aa {
}
