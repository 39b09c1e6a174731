package com.cylatra.application;

import com.cylatra.application.customize.CustomizeActivity;

/**
 * The customize screen.
 */
public class OptionsActivity extends CustomizeActivity {
}
