package com.mt.repository.base
