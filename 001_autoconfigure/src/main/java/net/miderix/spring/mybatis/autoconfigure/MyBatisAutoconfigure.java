/*
 * Spring configuration that, when the DataSource, SqlSessionTemplate, SqlSessionFactory and
 * PlatformTransactionManager classes are all on the classpath, turns on annotation-driven
 * transactions and registers a MyBatis SqlSessionTemplate and a JDBC transaction manager.
 */
package net.miderix.spring.mybatis.autoconfigure;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * MyBatis自动配置.
 *
 */
@Configuration
@ConditionalOnClass({
		// If any listed class is absent, the whole configuration is skipped.
		DataSource.class,
		SqlSessionTemplate.class,
		SqlSessionFactory.class,
		PlatformTransactionManager.class
})
@EnableTransactionManagement
public class MyBatisAutoconfigure {

	// Other beans can select this transaction manager by this name as a qualifier.
	public static final String DEFAULT_TRANSACTION_MANAGER_BEAN_NAME = "defaultTransactionManager";

	// A SqlSessionTemplate already defined in the context takes precedence over this one.
	@ConditionalOnMissingBean(SqlSessionTemplate.class)
	@Bean
	public SqlSessionTemplate sqlSessionTemplate(SqlSessionFactory sqlSessionFactory) {
		// Needs a SqlSessionFactory bean, which this class does not create.
		return new SqlSessionTemplate(sqlSessionFactory);
	}

	/**
	 * 默认事务管理器.
	 *
	 * @param dataSource
	 * 数据源对象
	 * @return 事务管理器
	 */
	@Bean(DEFAULT_TRANSACTION_MANAGER_BEAN_NAME)
	public PlatformTransactionManager defaultTransactionManager(DataSource dataSource) {
		// This bean has no missing-bean condition, so it is registered alongside any other
		// transaction manager.
		return new DataSourceTransactionManager(dataSource);
	}

}
