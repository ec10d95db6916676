package com.galdarel.messenger.databinding

/** The binding of item_document_review_content_layout, one page in the document review list. */
typealias ItemDocumentReviewContentLayoutBinding = app.ui.binding.DocumentReviewContentBinding
