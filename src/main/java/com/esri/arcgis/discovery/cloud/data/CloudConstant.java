package com.esri.arcgis.discovery.cloud.data;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CloudConstant {

    public static final String ASSIGNMENT_OPERATOR = "=";
    public static final String SEMICOLON = ";";
    public static final String DOT_OPERATOR = ".";
    public static final String PROTOCOL_SEPARATOR = "://";
    public static final String PATH_SEPARATOR = "/";

    public static final String DEFAULT_ROOT_DIR = "arcgis";

    public static final String DUMMY_VALUE = "XXXXXXXXXXXXXXX";

    public static final String DEFAULT_PROTOCOL = "https";
    public static final String SERVICES = "services";
    public static final String DEFAULT_ENDPOINTS_PROTOCOL = "DefaultEndpointsProtocol";
    public static final String ENDPOINT = "Endpoint";
    public static final String REGION = "region";
    public static final String CREDENTIAL_TYPE = "CredentialType";
    public static final String QUEUE_SERVICE = "queueService";
    public static final String TABLE_SERVICE = "tableService";
    private static boolean enabled;

    static {
        if (isEnabled()) {
            setEnabled(true);
        }
    }

    public static void setEnabled(boolean enabled) {
        CloudConstant.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }

    public static class CloudProviderConstant {
        public static final String ID = "";
        public static final String NAME = "name";
        public static final String NAMESPACE = "namespace";
        public static final String CREDENTIAL = "credential";
        public static final String SERVICES = "cloudServices";
        public static final String CLOUDSERVICETAGS = "cloudServiceTags";
    }

    public static class CloudServiceConstant {
        public static final String ID = "";
        public static final String NAME = "name";
        public static final String CONNECTION = "connection";
        public static final String CATEGORY = "category";
        public static final String USAGE = "usage";
        public static final String TYPE = "type";
        public static final String VERSION = "version";
        public static final String PROVIDER_ID = "providerId";
    }

    public static class CloudObjectStoreConstant {
        public static final String BUCKET_NAME = "BUCKET_NAME";
        public static final String BUCKET_REGION = "BUCKET_REGION";
        public static final String ROOT_DIR = "ROOT_DIR";
        public static final String OVERFLOW_BUCKET_ACCESS_KEY_ID = "OVERFLOW_BUCKET_ACCESS_KEY_ID";
        public static final String OVERFLOW_BUCKET_SECRET_KEY = "OVERFLOW_BUCKET_SECRET_KEY";
        public static final String BLOB_ENDPOINT = "BlobEndpoint";
        public static final String CONTAINER_NAME = "ContainerName";
        public static final String ROOT_DIR_AZURE = "RootDir";
    }

    public static class CloudTableStoreConstant {
        public static final String CONFIG_STORE_PREFIX_AWS = "ArcGISConfigStore.";
        public static final String CONFIG_STORE_PREFIX_AZURE = "ArcGISConfigStore";
        public static final String AWS_GP_SERVICE_PREFIX = "";
        public static final String AZURE_GP_SERVICE_PREFIX = "";
        public static final String NAMESPACE = "NAMESPACE";
        public static final String ACCESS_KEY_ID = "ACCESS_KEY_ID";
        public static final String SECRET_KEY = "SECRET_KEY";
        public static final String REGION = "REGION";
        public static final String PARTITION_KEY_CONTAINER = "Container";
        public static final String PARTITION_KEY_SERVICE_ID = "ServiceId";
        public static final String SHORT_KEY_NAME = "Name";
        public static final String CLOUD_LOCK_TABLE_NAME_PREFIX_AWS = "";
        public static final String CLOUD_LOCK_TABLE_NAME_PREFIX_AZURE = "";
        public static final String RESOURCE_ID_PK = "resource_id";
        public static final String BLOB = "blob";
        public static final String TABLE = "table";
        public static final String COSMOS = "cosmos";
        public static final String SORT_KEY_JOB_ID = "JobId";
        public static final String TABLE_SERVICE = "tableService";
        public static final String AZURE_TABLE_SERVICE = "AzureTableService";
        public static final String AZURE_COSMOS_SERVICE = "AzureCosmosDB";
        public static final String AMAZON_DYNAMO_DB = "AmazonDynamoDB";
        public static final String TYPE = "type";
        public static final String SUBTYPE = "subType";
        public static final String CONNECTION_STRING = "connectionString";
        public static final String CONNECTION_SECRET = "connectionSecret";
        public static final String DYNAMO_DB_MODE = "dynamoDBMode";
        public static final String DYNAMO_DB_MODE_ON_DEMAND = "onDemand";
        public static final String AMAZON = "Amazon";
        public static final String AZURE = "Azure";
        public static final String AWS = "";
        public static final String CREDENTIAL_ROTATION_JOB_STARTED_MESSAGE = "A cloud credential rotation job has been submitted.";
        public static final String CLOUD_CREDENTIAL_ROTATION_JOB_RUNNING_MESSAGE = "A cloud credential rotation job is currently in progress.";
        public static final String QUEUE_CATEGORY = "queue";
        public static final String LOCK_TYPE = "lockType";

        // Cloudstore table
        public static final String ARCGIS_RESOURCE_TABLE = "ArcGISResources";

        // Cloudstore table columns
        public static final String ARCGIS_RESOURCE_COLUMN_NAMESPACE = "Namespace";
        public static final String ARCGIS_RESOURCE_COLUMN_RESOURCE_NAME = "ResourceName";
        public static final String ARCGIS_RESOURCE_COLUMN_TYPE = "Type";
        public static final String ARCGIS_RESOURCE_COLUMN_CREATEDBY = "CreatedBy";
        public static final String ARCGIS_RESOURCE_COLUMN_VERSION = "Version";
        
    }

    public static class CloudQueueServiceConstant {
        public static final String QUEUE_SERVICE = "queueService";
        public static final String AMAZON_SQS = "AmazonSQS";
        public static final String QUEUE = "QUEUE";
        public static final String FIFO_SUFFIX = ".fifo";
        public static final String QUEUE_TEMPORARY_PREFIX = "arcgis-gp-q-";
        public static final String AZURE_QUEUE_SERVICE = "AzureQueueService";
        public static final String AZURE_SERVICE_BUS_QUEUE = "AzureServiceBusQueue";
        public static final String SERVICE_BUS_DOMAIN_NAME = "servicebus.windows.net";
        public static final String SB = "";
    }

    public static class AzureCloudConstant {
        public static final String USER_ASSIGNED_IDENTITY = "UserAssignedIdentity";
        public static final String MANAGED_IDENTITY_CLIENT_ID = "ManagedIdentityClientId";
        public static final String TENANT_ID = "TenantId";
        public static final String CLIENT_ID = "ClientId";
        public static final String AUTHORITY_HOST = "authorityHost";
        public static final String ACCOUNT_NAME = "AccountName";
        public static final String ACCOUNT_KEY = "AccountKey";
        public static final String CLIENT_SECRET = "ClientSecret";
        public static final String ENDPOINT_SUFFIX = "EndpointSuffix";
        public static final String SERVICE_PRINCIPAL = "ServicePrincipal";
        public static final String ENDPOINT_SUFFIX_DEFAULT_VALUE = "core.windows.net";
        public static final String TABLE_ENDPOINT = "TableEndpoint";
        public static final String ACCOUNT_ENDPOINT = "AccountEndpoint";
        public static final String AZURE_CONN_STRING = "AZURE_CONN_STRING";
        public static final Map<String, String> AZURE_COSMOS_GOV_CLOUD_SCOPES;
        public static final String ACCESS_KEY = "AccessKey";
        public static final String LOCK_TABLE_PARTITION_KEY = "/partition_key";
        public static final String GP_TABLE_PARTITION_KEY = "/serviceId";
        public static final String COSMOS_NOSQL_US_ENDPOINT_SUFFIX = "documents.azure.us";
        public static final String COSMOS_NOSQL_CHINA_ENDPOINT_SUFFIX = "documents.azure.cn";
        public static final String COSMOS_NOSQL_PUBLIC_ENDPOINT_SUFFIX = "documents.azure.com";
        public static final List<String> LOCK_TABLE_INDEXING_POLICY_INCLUDE_PATH_LIST;
        public static final List<String>  LOCK_TABLE_INDEXING_POLICY_EXCLUDE_PATH_LIST;
        public static final List<String> GP_TABLE_INDEXING_POLICY_INCLUDE_PATH_LIST;
        public static final List<String> GP_TABLE_INDEXING_POLICY_EXCLUDE_PATH_LIST;

        // Decodes two length-prefixed, XOR-encoded string tables into the values used below.
        static {
            String[] decoded = new String[12];
            int count = 0;
            String data = "";
            int dataLength = "".length();
            int chunkLength = '\u000f';
            int pos = -1;
            int seed = 98;
            boolean secondTable = false;
            while (true) {
                pos++;
                char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 6;
                            break;
                        case 1:
                            mask = 108;
                            break;
                        case 2:
                            mask = 91;
                            break;
                        case 3:
                            mask = 60;
                            break;
                        case 4:
                            mask = 33;
                            break;
                        case 5:
                            mask = 113;
                            break;
                        default:
                            mask = 69;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (seed ^ mask));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    continue;
                }
                if (secondTable) {
                    break;
                }
                data = "";
                dataLength = "".length();
                chunkLength = '\u000e';
                pos = -1;
                seed = 10;
                secondTable = true;
            }
            AZURE_COSMOS_GOV_CLOUD_SCOPES = Map.of(decoded[0], decoded[4], decoded[1], decoded[2]);
            LOCK_TABLE_INDEXING_POLICY_INCLUDE_PATH_LIST = Arrays.asList(decoded[8], decoded[9], decoded[10], decoded[3], decoded[5]);
            LOCK_TABLE_INDEXING_POLICY_EXCLUDE_PATH_LIST = Arrays.asList(decoded[6]);
            GP_TABLE_INDEXING_POLICY_INCLUDE_PATH_LIST = Arrays.asList(decoded[7]);
            GP_TABLE_INDEXING_POLICY_EXCLUDE_PATH_LIST = Arrays.asList(decoded[11]);
        }
    }

    public static class AWSCloudConstant {
        public static final String S3 = "";
        public static final String DYNAMODB = "dynamodb";
        public static final String SQS = "";
        public static final String DOT_SEPERATOR = ".";
        public static final String DEFAULT_SUFFIX = "amazonaws.com";
    }

    public static class ConnectionConstant {
        public static final String ROOT_DIR = "rootDir";
        public static final String ROOT_DIR_USAGE = "rootDirUsage";
        public static final String BUCKET_NAME = "bucketName";
        public static final String REGION_END_POINT_URL = "regionEndpointUrl";
        public static final String ACCOUNT_END_POINT_URL = "accountEndpointUrl";
        public static final String END_POINT = "endPoint";
        public static final String PROTOCOL = "protocol";
        public static final String END_POINT_SUFFIX = "endpointSuffix";
        public static final String CONTAINER_NAME = "containerName";
        public static final String CONNECTION_STRING = "connectionString";
        public static final String SERVICE_PRINCIPAL = "servicePrincipal";
        public static final String CREDENTIAL = "credential";
        public static final String NAMESPACE = "namespace";
        public static final String SHARED_ACCESS_KEY_NAME_CONNECTION_STRING = "SharedAccessKeyName";
        public static final String SHARED_ACCESS_KEY_CONNECTION_STRING = "SharedAccessKey";
        public static final String SERVICE_BUS_ENDPOINT_URL = "serviceBusEndpointUrl";
        public static final String TABLE_ENDPOINT_URL = "tableEndpointUrl";
        public static final String DATABASE_ID = "databaseId";
        public static final String COSMOS_DB_CONNECTION_MODE = "cosmosDBConnectionMode";
        public static final String RESOURCE_GROUP_NAME = "resourceGroupName";
        public static final String SUBSCRIPTION_ID = "subscriptionId";

    }

    public static class SecretConstant {
        public static final String ACCESS_KEY = "accessKey";
        public static final String SECRET_KEY = "secretKey";
        public static final String STORAGE_ACCOUNT_NAME = "storageAccountName";
        public static final String STORAGE_ACCOUNT_KEY = "storageAccountKey";
        public static final String SAS_TOKEN = "sasToken";
        public static final String ACCOUNT_NAME = "accountName";
        public static final String ACCOUNT_KEY = "accountKey";
        public static final String SHARED_ACCESS_KEY_NAME = "sharedAccessKeyName";
        public static final String SHARED_ACCESS_KEY = "sharedAccessKey";
        public static final String MANAGED_IDENTITY_CLIENT_ID = "managedIdentityClientId";
        public static final String TENANT_ID = "tenantId";
        public static final String CLIENT_ID = "clientId";
        public static final String CLIENT_SECRET = "clientSecret";
    }

    public static class CredentialConstant {
        public static final String SECRET = "secret";
        public static final String TYPE = "type";
        public static final String AUTHORITY_HOST = "authorityHost";
    }

}
