/* Stand-in for Distant Horizons (DataSourceRetrievalResult), written for this project. */
package com.seibel.distanthorizons.core.generation.tasks;

import com.seibel.distanthorizons.api.objects.data.IDhApiFullDataSource;

public record DataSourceRetrievalResult(IDhApiFullDataSource dataSource) { }
