/*
 * Shows the about text from string resources on the about mipmap background passed to ImageBox.
 * The text sits in a LazyColumn with 16dp padding that holds a single item, so long text can
 * scroll inside the padded area.
 */
package com.zenterix.bullsadventure.presentation.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.zenterix.bullsadventure.R
import com.zenterix.bullsadventure.presentation.component.ImageBox
import com.zenterix.bullsadventure.presentation.theme.Typography
import com.zenterix.bullsadventure.presentation.theme.padding16dp
import com.zenterix.bullsadventure.presentation.theme.wholeSizeModifier

@Composable
fun AboutScreen() {

    ImageBox(
        background = R.mipmap.about
    ) {
        LazyColumn(
            modifier = wholeSizeModifier
                .padding(padding16dp)
        ) {
            item {
                // Text uses bodyMedium from the app Typography, which is 40sp with a PaleGreen
                // shadow.
                Text(
                    text = stringResource(R.string.about_string),
                    modifier = wholeSizeModifier,
                    style = Typography.bodyMedium
                )
            }
        }
    }
}
